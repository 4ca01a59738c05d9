/*
 * Hands out one lazily created instance each of the advertisement, store-bundle and upsell item
 * factories, all built with the context and lock-screen controller given at construction.
 * Instances are stored in a map keyed by the factory class's simple name. Repeated getter calls on
 * the same controller therefore return the same factory, along with any state that factory caches.
 */
package co.syvizo.view.shoutbar.factory;

import android.content.Context;

import co.syvizo.controller.LockScreenController;

import java.util.HashMap;
import java.util.Map;

public class ShoutbarFactoryController {

    /**
     * Keyed by getSimpleName() of the factory class. Each key is only ever paired with an instance
     * of that class, which is what makes the casts in the init methods hold.
     */
    private Map<String, AbstractShoutbarItemFactory<?>> factories;
    private Context context;
    private LockScreenController lockScreenController;

    public ShoutbarFactoryController(Context context, LockScreenController controller){
        this.context = context;
        this.lockScreenController = controller;
        this.factories = new HashMap<String, AbstractShoutbarItemFactory<?>>();
    }


    public ShoutbarAdvertisementItemFactory getAdvertisementItemFactory(){
        return initAdFactoryIfNeeded();
    }


    public ShoutbarStoreBundleItemFactory getStoreBundleItemFactory(){
        return initStoreItemFactoryIfNeeded();
    }


    public ShoutbarUpsellItemFactory getUpsellItemFactory(){
        return initUpsellFactoryIfNeeded();
    }

    private ShoutbarAdvertisementItemFactory initAdFactoryIfNeeded(){
        ShoutbarAdvertisementItemFactory factory;
        String key = ShoutbarAdvertisementItemFactory.class.getSimpleName();
        // A missing key yields null from get and triggers creation; every later call takes the
        // cast branch.
        if((factories.get(key) == null)){
            factory = new ShoutbarAdvertisementItemFactory(context, lockScreenController);
            factories.put(key, factory);
        } else {
            factory = (ShoutbarAdvertisementItemFactory) factories.get(key);
        }
        return factory;
    }

    private ShoutbarStoreBundleItemFactory initStoreItemFactoryIfNeeded(){
        ShoutbarStoreBundleItemFactory factory;
        String key = ShoutbarStoreBundleItemFactory.class.getSimpleName();
        if((factories.get(key) == null)){
            factory = new ShoutbarStoreBundleItemFactory(context, lockScreenController);
            factories.put(key, factory);
        } else {
            factory = (ShoutbarStoreBundleItemFactory) factories.get(key);
        }
        return factory;
    }

    private ShoutbarUpsellItemFactory initUpsellFactoryIfNeeded(){
        ShoutbarUpsellItemFactory factory;
        String key = ShoutbarUpsellItemFactory.class.getSimpleName();
        if((factories.get(key) == null)){
            factory = new ShoutbarUpsellItemFactory(context, lockScreenController);
            factories.put(key, factory);
        } else {
            factory = (ShoutbarUpsellItemFactory) factories.get(key);
        }
        return factory;
    }

}
