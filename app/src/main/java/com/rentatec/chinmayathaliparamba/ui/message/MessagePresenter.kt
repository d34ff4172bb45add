/*
 * Keeps the injected view and adds no behaviour of its own.
 */
package com.rentatec.chinmayathaliparamba.ui.message

class MessagePresenter(override val view: MessageContract.View):MessageContract.Presenter{

}
