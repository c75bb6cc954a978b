// Stand-in for Minecraft's net.minecraft.CrashReportDetail, written for SkullLIB from the mod's calls.
// A detail of a crash report, computed only when the report is written.
package net.minecraft;

import java.util.concurrent.Callable;

@FunctionalInterface
public interface CrashReportDetail<V> extends Callable<V> {
}
