// Stand-in for the Lancet bytecode weaver annotations (me.ele.lancet), which no registry serves: which classes a hook applies to. No weaving happens here; the hooks are plain static methods.
package me.ele.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, LEAF, ALL_SELF, ALL_CHILDREN
}
