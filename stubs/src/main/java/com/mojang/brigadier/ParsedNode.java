// Working replacement for Mojang's command library (brigadier), written from this mod's call sites; the real library is not available here.
package com.mojang.brigadier;

import com.mojang.brigadier.tree.CommandNode;

/** A node matched while parsing, with the part of the line it took (start inclusive, end exclusive). */
record ParsedNode<S>(CommandNode<S> node, int start, int end) {
}
