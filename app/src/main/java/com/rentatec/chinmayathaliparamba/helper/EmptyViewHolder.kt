package com.rentatec.chinmayathaliparamba.helper

import android.view.View

import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder

/** The single row a list adapter shows when it has no items (R.layout.item_empty_view). */
class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView) {

    override fun clear() {
    }
}
