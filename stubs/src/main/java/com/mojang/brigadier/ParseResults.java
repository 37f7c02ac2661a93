// Working replacement for Mojang's command library (brigadier), written from this mod's call sites; the real library is not available here.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

/**
 * The outcome of CommandDispatcher.parse: the context as far as the line could be matched, a reader
 * whose cursor stands where matching stopped (at the end when the whole line matched), and the
 * errors of the nodes that were tried at that point and failed.
 */
public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;
    private final List<ParsedNode<S>> nodes;

    ParseResults(CommandContext<S> context, StringReader reader,
                 Map<CommandNode<S>, CommandSyntaxException> exceptions, List<ParsedNode<S>> nodes) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
        this.nodes = nodes;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    public StringReader getReader() {
        return reader;
    }

    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() {
        return exceptions;
    }

    List<ParsedNode<S>> getNodes() {
        return nodes;
    }
}
