// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the null-or-empty string check, as an extension and as a plain function.
package com.bytedance.ies.xelement

@JvmName("isNotNullOrEmptyExt")
fun CharSequence?.isNotNullOrEmpty(): Boolean = this != null && this.isNotEmpty()

fun isNotNullOrEmpty(text: CharSequence?): Boolean = text != null && text.isNotEmpty()
