/*
 * Screen that explains the premium offer, with a top and a bottom pair of buttons. In each pair,
 * one button closes the screen and the other opens the premium screen. The two buttons that do the
 * same thing get listeners from the same factory method. The listener checks the view id only to
 * record which button was tapped, then acts the same way for either button.
 */
package co.syvizo.modules.support.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.LSPremiumExplanationEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A82_Premium;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class A91_FreemiumInfo extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(A91_FreemiumInfo.class);

    private TextView maybeLaterTopBtn;
    private TextView upgradeTopBtn;

    private TextView maybeLaterBottomBtn;
    private TextView upgradeBottomBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all four ids below, because findViewById returns null for a
        // missing id and the setOnClickListener call after it would then throw.
        setContentView(R.layout.a91_getpremium);

        maybeLaterTopBtn = (TextView) findViewById(R.id.a91_maybeLaterBtn);
        // Each call to dismissPremium or getPremium returns a new listener instance, so the top
        // and bottom buttons do not share one object.
        maybeLaterTopBtn.setOnClickListener(dismissPremium());

        upgradeTopBtn = (TextView) findViewById(R.id.a91_upgradeBtn);
        upgradeTopBtn.setOnClickListener(getPremium());

        maybeLaterBottomBtn = (TextView) findViewById(R.id.a91_maybeLaterBottomBtn);
        maybeLaterBottomBtn.setOnClickListener(dismissPremium());

        upgradeBottomBtn = (TextView) findViewById(R.id.a91_upgradeBottomBtn);
        upgradeBottomBtn.setOnClickListener(getPremium());

    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        // UybActivity's automatic view tracking reports this identifier.
        return ProductViewIdentifier.LSPremiumExplanation;
    }

    public View.OnClickListener dismissPremium(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Tracking
                if(v.getId() == R.id.a91_maybeLaterBtn){
                    new LSPremiumExplanationEvent().buttonClick(LSPremiumExplanationEvent.Button.NotNowTop);
                } else if (v.getId() == R.id.a91_maybeLaterBottomBtn){
                    new LSPremiumExplanationEvent().buttonClick(LSPremiumExplanationEvent.Button.NotNowBottom);
                }

                // Closes only this screen, so the user goes back to whatever activity opened it.
                finish();
            }
        };
    }

    public View.OnClickListener getPremium(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Tracking
                if(v.getId() == R.id.a91_upgradeBtn){
                    new LSPremiumExplanationEvent().buttonClick(LSPremiumExplanationEvent.Button.UpgradeTop);
                } else if (v.getId() == R.id.a91_upgradeBottomBtn){
                    new LSPremiumExplanationEvent().buttonClick(LSPremiumExplanationEvent.Button.UpgradeBottom);
                }

                // The premium screen is told it was opened from here. This screen is not finished,
                // so it is still there when the user comes back from premium.
                Intent intent = new Show_A82_Premium(A91_FreemiumInfo.this, Show_A82_Premium.Origin.FreemiumInfo);
                startActivity(intent);
            }
        };
    }


}
