package org.mivira.skulllib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Simply marks a class, field, or method with a short description.
 * <p>Should be used when some type of action is required by the developer(s).
 *
 * @see java.lang.annotation.Annotation
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface DevNote
{
	/**
	 * Describes details of the annotated class, field, or method.
	 *
	 * @return a comment message
	 */
	String value();
}
