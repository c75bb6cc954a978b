// Stand-in for Forge's net.minecraftforge.eventbus.api.Cancelable, written for SkullLIB from the mod's calls.
// Marks an event class whose posting can be canceled.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable {
}
