package com.galvozo.mobile.ui.screens

// Maps an item index to the content type of the item at that index
class ItemContentTypeAtIndex(
    internal val contentType: (Any?) -> Any?,
    internal val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
