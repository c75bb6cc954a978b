// Stand-in for Minecraft's net.minecraft.MethodsReturnNonnullByDefault, written for SkullLIB from the mod's calls.
// A package/type annotation saying methods return non-null unless marked otherwise; a marker only.
package net.minecraft;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE, ElementType.RECORD_COMPONENT})
public @interface MethodsReturnNonnullByDefault {
}
