// Stand-in for Forge's net.minecraftforge.common.data.ExistingFileHelper, written for SkullLIB from the mod's
// calls. Handed to data providers that check for files already present; the stand-in checks nothing.
package net.minecraftforge.common.data;

public class ExistingFileHelper {
}
