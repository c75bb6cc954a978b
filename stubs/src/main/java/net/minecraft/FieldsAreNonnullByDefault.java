// Stand-in for Minecraft's net.minecraft.FieldsAreNonnullByDefault, written for SkullLIB from the mod's calls.
// An annotation saying fields are non-null unless marked otherwise; the mod also puts it on parameters. A marker only.
package net.minecraft;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldsAreNonnullByDefault {
}
