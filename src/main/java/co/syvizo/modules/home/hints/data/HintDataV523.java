/*
 * Data for the H22_RatePack hint. A random vocabulary pack is picked once per instance. The view
 * reads it through tryGetPack, and the right button opens that same pack's details screen.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.a.intents.simple.Show_A03_PackDetailsIntent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V523_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV523 extends HintData
{
    private static final LLog LOG = LLogImpl.getLogger(HintDataV526.class);
    private final HintIdentifier identifier = HintIdentifier.H22_RatePack;
    private final Pack pack;

    private ViewGroup parent;

    {
        // Instance initializer that runs on every construction before any method. Through
        // HintUiManager this happens on HintLoader's background thread. The result may be null, as
        // the check in attachRightButton allows.
        pack = PackDao.tryGetRandomPack(PackType.Vocab);
    }

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return identifier;
    }

    public void attachLeftButton(View noThanksButton)
    {
        noThanksButton.setOnClickListener(createNoThanksClickListener(this.parent));
    }

    public void attachRightButton(View RightButton)
    {
        // With no pack, the button gets no listener from here, so no tap is recorded and no screen
        // is opened.
        if (this.pack != null)
        {
            RightButton.setOnClickListener(createClickListenerForIntent(new Show_A03_PackDetailsIntent(this.pack, RightButton.getContext()), HomeWidgetEvent.Button.actionButton));
        }
    }

    public V523_Hint createHintView(Context context, ViewGroup parent)
    {
        this.parent = parent;
        V523_Hint v523 = (V523_Hint) LayoutInflater.from(context).inflate(R.layout.v523_hint, parent, false);
        v523.attachData(this);
        return v523;
    }

    //region Getter
    public Pack tryGetPack(){
        // Returns the pack chosen at construction, possibly null. Because the field is final, the
        // view and the click target refer to the same pack.
        return this.pack;
    }

    //endregion
}
