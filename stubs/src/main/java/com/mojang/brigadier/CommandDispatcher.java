// Working replacement for Mojang's command library (brigadier), written from this mod's call sites; the real library is not available here.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Holds the command tree, matches typed lines against it, runs them and completes them.
 *
 * Words of a line are separated by single spaces. At each node the children a source may use are
 * tried: a literal child equal to the next word is taken alone; otherwise every argument child is
 * tried in the order it was added, and the first one that lets the whole line match a command wins
 * (failing that, the one that got furthest).
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds a command; registering a name again merges the new branches into the old ones. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        CommandNode<S> registered = root.getChild(node.getName());
        return registered instanceof LiteralCommandNode<S> literal ? literal : node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Runs a parsed line, or throws the reason it cannot run. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        String input = reader.getString();
        if (reader.canRead()) {
            if (!parse.getExceptions().isEmpty()) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (parse.getNodes().isEmpty()) {
                String word = input.split(" ", 2)[0];
                throw new CommandSyntaxException("Unknown command '" + word + "'", input, reader.getCursor());
            }
            int at = reader.peek() == ' ' ? reader.getCursor() + 1 : reader.getCursor();
            throw new CommandSyntaxException("Incorrect argument for command", input, at);
        }
        CommandContext<S> context = parse.getContext();
        if (context.getCommand() == null) {
            String message = parse.getNodes().isEmpty() ? "Unknown command" : "Incomplete command, expected more arguments";
            throw new CommandSyntaxException(message, input, input.length());
        }
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String input, S source) {
        return parseChildren(root, new StringReader(input), source, List.of(), Map.of());
    }

    /**
     * Matches the rest of the line below parent. The reader stands right after the text parent
     * took (at 0 for the root); nodes and arguments hold what was matched so far.
     */
    private ParseResults<S> parseChildren(CommandNode<S> parent, StringReader reader, S source,
                                          List<ParsedNode<S>> nodes, Map<String, Object> arguments) {
        String input = reader.getString();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        int tokenStart = parent == root ? reader.getCursor() : reader.getCursor() + 1;
        if (parent == root || reader.canRead()) {
            for (CommandNode<S> child : candidates(parent, input, tokenStart, source)) {
                StringReader childReader = new StringReader(reader);
                childReader.setCursor(tokenStart);
                Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
                try {
                    if (child instanceof ArgumentCommandNode<S, ?> argument) {
                        childArguments.put(argument.getName(), argument.getType().parse(childReader));
                    } else {
                        childReader.setCursor(tokenStart + child.getName().length());
                    }
                    if (childReader.canRead() && childReader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected a space to end the argument, found more text",
                                input, childReader.getCursor());
                    }
                } catch (CommandSyntaxException e) {
                    errors.put(child, e);
                    continue;
                }
                List<ParsedNode<S>> childNodes = new ArrayList<>(nodes);
                childNodes.add(new ParsedNode<>(child, tokenStart, childReader.getCursor()));
                ParseResults<S> result = parseChildren(child, childReader, source, childNodes, childArguments);
                if (!result.getReader().canRead() && result.getContext().getCommand() != null) {
                    return result;
                }
                if (best == null || result.getReader().getCursor() > best.getReader().getCursor()) {
                    best = result;
                }
            }
        }
        if (best != null) {
            return best;
        }
        CommandContext<S> context = new CommandContext<>(source, arguments, parent.getCommand());
        return new ParseResults<>(context, reader, errors, List.copyOf(nodes));
    }

    /** The children of parent the source may use that could match the word at start. */
    private List<CommandNode<S>> candidates(CommandNode<S> parent, String input, int start, S source) {
        int end = input.indexOf(' ', start);
        String word = input.substring(start, end < 0 ? input.length() : end);
        CommandNode<S> literal = parent.getChild(word);
        if (literal instanceof LiteralCommandNode<S> && literal.canUse(source)) {
            return List.of(literal);
        }
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> && child.canUse(source)) {
                arguments.add(child);
            }
        }
        return arguments;
    }

    /**
     * Completions for the end of the parsed line: for the word being typed when the line does not
     * end in a space, else for the next word. Literals are offered when they start with what was
     * typed (ignoring case); argument nodes ask their suggests(...) provider or their type, whose
     * results are taken as they come. Only nodes the source may use are asked.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        StringReader reader = parse.getReader();
        String input = reader.getString();
        List<ParsedNode<S>> nodes = parse.getNodes();
        CommandContext<S> context = parse.getContext();
        S source = context.getSource();
        CommandNode<S> parent;
        int start;
        if (!reader.canRead() && !nodes.isEmpty()) {
            ParsedNode<S> last = nodes.getLast();
            parent = nodes.size() > 1 ? nodes.get(nodes.size() - 2).node() : root;
            start = last.start();
        } else {
            parent = nodes.isEmpty() ? root : nodes.getLast().node();
            start = nodes.isEmpty() ? 0 : nodes.getLast().end() + 1;
            if (start > input.length() || input.indexOf(' ', start) >= 0) {
                return Suggestions.empty();
            }
        }
        String typed = input.substring(start).toLowerCase(Locale.ROOT);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.getLiteral().toLowerCase(Locale.ROOT).startsWith(typed)) {
                    futures.add(builder.suggest(literal.getLiteral()).buildFuture());
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                try {
                    futures.add(argument.getCustomSuggestions() != null
                            ? argument.getCustomSuggestions().getSuggestions(context, builder)
                            : argument.getType().listSuggestions(context, builder));
                } catch (CommandSyntaxException e) {
                    // A provider that cannot make sense of the line offers nothing.
                }
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0]))
                .thenApply(done -> Suggestions.merge(futures.stream().map(CompletableFuture::join).toList()));
    }
}
