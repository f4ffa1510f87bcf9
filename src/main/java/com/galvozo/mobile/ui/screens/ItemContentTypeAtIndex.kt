package com.galvozo.mobile.ui.screens

// Maps an item index to the key of the item at that index
class NewsListScreenNewsListScreenLambdaLambdaInlinedItemsDefaultClosure6x5x2(
    internal val key: (Any?) -> Any?,
    internal val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
