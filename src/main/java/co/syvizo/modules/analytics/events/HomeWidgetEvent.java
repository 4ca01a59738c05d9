/*
 * Reports home-widget hint activity under the HomeWidget category. A hint being shown and a hint
 * button being tapped both come from the same HintData, and each raises an Action through the
 * shared base.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.home.hints.data.HintData;

public class HomeWidgetEvent extends EventBase {

  // --------------------------------------------
  // Public Enum
  // --------------------------------------------

  public enum Button {
    actionButton, normalButton
  }

  // --------------------------------------------
  // Methods
  // --------------------------------------------

  public void showHint(HintData hintData) {
    // The hint's enum id goes in the label slot here, and the value stays at the default 0.
    doRaise(Action.showHint, hintData.getHintIdentifier().getEnumId());
  }

  public void tapHint(HintData hintData, Button whichButton) {
    // The roles differ from showHint: the tapped Button enum becomes the label, and the hint's
    // enum id moves into the numeric value slot.
    doRaise(Action.buttonTap, whichButton, hintData.getHintIdentifier().getEnumId());
  }

  // --------------------------------------------
  // Base Methods
  // --------------------------------------------

  @Override
  protected ProductAnalyticsCategory getAnalyticsCategory() {
    return ProductAnalyticsCategory.HomeWidget;
  }

  // --------------------------------------------
  // Private Enum
  // --------------------------------------------

  private enum Action {
    showHint,
    buttonTap
  }


}
