package co.syvizo.modules.puzzle;

import co.syvizo.modules.puzzle.data.OnOptionSelectedParameters;
import co.syvizo.modules.puzzle.data.params.OptionInteractionParameter;

/**
 * Is notified about interactions on the choices
 */
public interface OptionInteractionListener {

  /** User interacted with an option without selecting it **/
  void onOptionInteraction(OptionInteractionParameter optionInteractionParameter);

  /**
   * User selected an option
   * @see co.syvizo.modules.puzzle.data.OnOptionSelectedParameters
   */
  void onOptionSelected(OnOptionSelectedParameters onOptionSelectedParameters);

  /**
   * Direction of a move
   */
  enum MoveDirection {
    /**
     * Only two directions exist, so a switch needs just LEFT and RIGHT.
     */
    LEFT, RIGHT;
  }

}
