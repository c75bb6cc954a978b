// Stand-in for Minecraft's net.minecraft.CrashReport, written for SkullLIB from the mod's calls.
// A crash report: a title, the exception that caused it and categories of details.
package net.minecraft;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    private final String title;
    private final Throwable exception;
    private final List<CrashReportCategory> categories = new ArrayList<>();

    public CrashReport(String title, Throwable exception) {
        this.title = title;
        this.exception = exception;
    }

    /** A report for an exception; an existing ReportedException hands back its own report. */
    public static CrashReport m_127521_(Throwable exception, String title) {
        if (exception instanceof ReportedException reported) {
            return reported.getReport();
        }
        return new CrashReport(title, exception);
    }

    /** Adds a new category with a title and returns it. */
    public CrashReportCategory m_127514_(String name) {
        CrashReportCategory category = new CrashReportCategory(name);
        categories.add(category);
        return category;
    }

    public String getTitle() {
        return title;
    }

    public Throwable getException() {
        return exception;
    }

    /** The whole report as text: title, stack trace and categories. */
    public String getFriendlyReport() {
        StringBuilder builder = new StringBuilder("---- Crash Report ----\n");
        builder.append("Description: ").append(title).append("\n\n");
        StringWriter trace = new StringWriter();
        exception.printStackTrace(new PrintWriter(trace));
        builder.append(trace).append("\n");
        for (CrashReportCategory category : categories) {
            category.appendTo(builder);
            builder.append("\n");
        }
        return builder.toString();
    }
}
