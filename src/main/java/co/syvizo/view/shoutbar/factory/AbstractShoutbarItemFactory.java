/*
 * Base for factories that turn a source object of type T into a shoutbar item, or build one with
 * no input. It holds the context and lock-screen controller, which subclasses reach through the
 * package-private getters.
 */
package co.syvizo.view.shoutbar.factory;

import android.content.Context;

import co.syvizo.controller.LockScreenController;
import co.syvizo.view.shoutbar.items.AbstractShoutbarItem;

public abstract class AbstractShoutbarItemFactory<T> {

    private Context context;
    private LockScreenController lockScreenController;

    public AbstractShoutbarItemFactory(Context context, LockScreenController controller){
        this.lockScreenController = controller;
        this.context = context;
    }

    abstract public AbstractShoutbarItem createItem(int id, T convertItem);

    abstract public AbstractShoutbarItem createItem();

    Context getContext(){
        return context;
    }

    LockScreenController getLockScreenController(){
        return lockScreenController;
    }
}
