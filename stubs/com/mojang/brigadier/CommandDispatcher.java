// Stand-in for brigadier's dispatcher: registers literal trees and runs a command line through
// them. A node the source may not use is not seen; a line that matches no path, or stops at a
// node without a command, is an error.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public CommandNode<S> getRoot() {
        return root;
    }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = parse(root, new StringReader(input), source, arguments);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!reader.canRead()) {
            return node;
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            }
            reader.skip();
        }

        CommandSyntaxException error = null;
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            Object value;
            try {
                value = child.parse(reader);
            } catch (CommandSyntaxException exception) {
                // An argument's own error says more than a literal that did not match.
                if (error == null || child.isArgument()) {
                    error = exception;
                }
                reader.setCursor(start);
                continue;
            }
            try {
                Map<String, Object> childArguments = new HashMap<>(arguments);
                if (child.isArgument()) {
                    childArguments.put(child.getName(), value);
                }
                CommandNode<S> result = parse(child, reader, source, childArguments);
                arguments.putAll(childArguments);
                return result;
            } catch (CommandSyntaxException exception) {
                // This child's part matched, so the error further along is the one to report.
                error = exception;
                reader.setCursor(start);
            }
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command");
    }
}
