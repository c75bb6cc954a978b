// Stand-in for Minecraft's net.minecraft.CrashReportCategory, written for SkullLIB from the mod's calls.
// A titled section of a crash report holding named details, evaluated when the report is written.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportCategory {
    private final String title;
    private final Map<String, CrashReportDetail<String>> details = new LinkedHashMap<>();

    public CrashReportCategory(String title) {
        this.title = title;
    }

    /** Adds a detail whose value is computed later; returns this category. */
    public CrashReportCategory m_128165_(String name, CrashReportDetail<String> detail) {
        details.put(name, detail);
        return this;
    }

    /** Appends the title and every detail, one per line. */
    public void appendTo(StringBuilder builder) {
        builder.append("-- ").append(title).append(" --\n");
        for (Map.Entry<String, CrashReportDetail<String>> entry : details.entrySet()) {
            String value;
            try {
                value = entry.getValue().call();
            } catch (Throwable t) {
                value = "~~ERROR~~ " + t;
            }
            builder.append("\t").append(entry.getKey()).append(": ").append(value).append("\n");
        }
    }
}
