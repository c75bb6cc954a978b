package org.mivira.skulllib.client.sound;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Developer diagnostic pipeline for tracking OpenAL sound hardware status.
 * <p>
 * Provides a stack-based execution structure designed to isolate audio hardware
 * state flows. The logging and error hooks are currently no-ops.
 * </p>
 */
@OnlyIn(Dist.CLIENT)
public class ALDebugs {

    private static final Logger log = LoggerFactory.getLogger(ALDebugs.class);

    /** Universal singleton access point for diagnostic operations. */
    public static final ALDebugs PIPELINE = new ALDebugs();

    /** Stacked collection containing identifiers tracking active execution scopes. */
    private final Deque<String> scopeStack = new ArrayDeque<>();

    /**
     * Functional scoping wrapper ensuring auto-closure upon block exit.
     */
    @FunctionalInterface
    @OnlyIn(Dist.CLIENT)
    public interface AudioScope extends AutoCloseable {
        @Override void close();
    }

    /**
     * Hook for trapping OpenAL native errors at specific execution points; currently does nothing.
     *
     * @param executionPoint String descriptor outlining where the error query was triggered.
     */
    public void trapNativeError(String executionPoint) {
    }

    /**
     * Hook for tracking processing transitions inside audio mixer threads; currently does nothing.
     *
     * @param action Description of current state mixer lifecycle sequence.
     */
    public void logStep(String action) {
    }

    /**
     * Pushes a nested execution scope context onto the diagnostic stack.
     *
     * @param name Designated label for the current scope block.
     * @return Functional {@link AudioScope} implementation guaranteeing safe removal on scope termination.
     */
    public @NotNull AudioScope push(String name) {
        // Duplicate names are allowed. ArrayDeque is not synchronized, so pushing and closing must
        // stay on one thread.
        this.scopeStack.addLast(name);
        logStep("PUSH_SCOPE");

        // Closing removes the most recently pushed name, not necessarily this scope's own, so
        // closing out of order pops another scope. Once the stack is empty, further closes do
        // nothing.
        return () -> {
            if (!this.scopeStack.isEmpty()) {
                logStep("POP_SCOPE");
                this.scopeStack.removeLast();
            }
        };
    }

    /**
     * Resolves the current execution scope label based on stack position.
     *
     * @return Active context string identifier.
     */
    private @NotNull String getCurrentScopeName() {
        // With nothing pushed, the name falls back to "ROOT_MIXER".
        String scope = "ROOT_MIXER";
        if (!this.scopeStack.isEmpty()) {
            scope = this.scopeStack.peekLast();
        }
        return scope;
    }
}
