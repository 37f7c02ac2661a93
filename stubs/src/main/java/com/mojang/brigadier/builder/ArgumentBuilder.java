// Working replacement for Mojang's command library (brigadier), written from this mod's call sites; the real library is not available here.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Builds one node of the command tree. T is the concrete builder, so that chained calls keep
 * its own methods (such as suggests on RequiredArgumentBuilder).
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    public abstract CommandNode<S> build();

    /** Adds a child node, tried after this one in the typed line. */
    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    /** What runs when the typed line ends at this node. */
    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /** Only sources passing this test see and use this node and everything below it. */
    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public Command<S> getCommand() {
        return command;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    /** Builds the children and adds them to the given node. */
    protected <N extends CommandNode<S>> N addChildrenTo(N node) {
        for (ArgumentBuilder<S, ?> child : children) {
            node.addChild(child.build());
        }
        return node;
    }
}
