/*
 * Stores one math puzzle round: two operands, the expected solution, up to ten answer slots, and
 * start level, end level and flow values, on top of the fields PuzzleRound supplies. The same
 * object is persisted by ORMLite, written to JSON for the fields marked with JsonProperty, and
 * passed between Android components as a Parcelable. Slots are numbered 1 to 10 in
 * deactivateOption, optionValue and isSolvedBy, but 0 to 9 inside getOptions. The inherited
 * optionAmount counts the slots still in play and is lowered by deactivateOption. Equality and
 * hashing look only at the puzzle type and the solution.
 */
package co.syvizo.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TIME;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TYPE;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@DatabaseTable(tableName = "puzzle_math_rounds")
public class PuzzleMathRound extends PuzzleRound implements Parcelable {

    /**
     * The operand, solution, level and flow names serve as both column and JSON names; the option
     * names serve only as columns, because the option fields carry no JsonProperty.
     */
    public static final String OPERAND1 = "operand1";
    public static final String OPERAND2 = "operand2";
    public static final String OPTION1 = "option1";
    public static final String OPTION10 = "option10";
    public static final String OPTION2 = "option2";
    public static final String OPTION3 = "option3";
    public static final String OPTION4 = "option4";
    public static final String OPTION5 = "option5";
    public static final String OPTION6 = "option6";
    public static final String OPTION7 = "option7";
    public static final String OPTION8 = "option8";
    public static final String OPTION9 = "option9";
    public static final String SOLUTION = "solution";
    public static final String END_LEVEL = "endLevel";
    public static final String FLOW = "flow";
    public static final String START_LEVEL = "startLevel";

    @JsonProperty(OPERAND1)
    @DatabaseField(columnName = OPERAND1)
    private int operand1;

    @JsonProperty(OPERAND2)
    @DatabaseField(columnName = OPERAND2)
    private int operand2;

    /**
     * Option slots are Integer rather than int so that null can mark an emptied or unset slot; the
     * Parcel methods keep that null by using writeValue and readValue.
     */
    @DatabaseField(columnName = OPTION1)
    private Integer option1;

    @DatabaseField(columnName = OPTION10)
    private Integer option10;

    @DatabaseField(columnName = OPTION2)
    private Integer option2;

    @DatabaseField(columnName = OPTION3)
    private Integer option3;

    @DatabaseField(columnName = OPTION4)
    private Integer option4;

    @DatabaseField(columnName = OPTION5)
    private Integer option5;

    @DatabaseField(columnName = OPTION6)
    private Integer option6;

    @DatabaseField(columnName = OPTION7)
    private Integer option7;

    @DatabaseField(columnName = OPTION8)
    private Integer option8;

    @DatabaseField(columnName = OPTION9)
    private Integer option9;

    @JsonProperty(SOLUTION)
    @DatabaseField(columnName = SOLUTION)
    private int solution;

    @JsonProperty(END_LEVEL)
    @DatabaseField(columnName = END_LEVEL)
    private int endLevel;

    @JsonProperty(FLOW)
    @DatabaseField(columnName = FLOW)
    private int flow;

    /**
     * Indexed so that queries filtering rounds by start level can use the column index.
     */
    @JsonProperty(START_LEVEL)
    @DatabaseField(columnName = START_LEVEL, index = true)
    private int startLevel;

    /**
     * Public no-argument constructor, which ORMLite and Jackson use to build instances
     * reflectively before filling fields.
     */
    public PuzzleMathRound() {

    }

    /**
     * Option numbers 1 to 10 map to option1 through option10; any other number leaves every slot
     * as it is.
     */
    @Override
    public void deactivateOption(int option) {
        switch (option) {
            case 1:
                option1 = null;
                break;
            case 2:
                option2 = null;
                break;
            case 3:
                option3 = null;
                break;
            case 4:
                option4 = null;
                break;
            case 5:
                option5 = null;
                break;
            case 6:
                option6 = null;
                break;
            case 7:
                option7 = null;
                break;
            case 8:
                option8 = null;
                break;
            case 9:
                option9 = null;
                break;
            case 10:
                option10 = null;
                break;
            default:
                break;
        }
        // getOptions counts optionAmount over the filled slots, so an emptied slot keeps its place.
        optionAmount--;
    }

    /**
     * A deactivated or unset slot yields null and never solves. Otherwise the Integer is unboxed
     * against the int solution, so the comparison is numeric rather than by reference.
     */
    @Override
    public boolean isSolvedBy(int solved) {
        Integer intValue = optionValue(solved);
        return (intValue != null && intValue == solution);
    }

    /**
     * Returns the slot for option numbers 1 to 10, which may be null.
     */
    public Integer optionValue(int option) {
        Integer value;
        switch (option) {
            case 1:
                value = option1;
                break;
            case 2:
                value = option2;
                break;
            case 3:
                value = option3;
                break;
            case 4:
                value = option4;
                break;
            case 5:
                value = option5;
                break;
            case 6:
                value = option6;
                break;
            case 7:
                value = option7;
                break;
            case 8:
                value = option8;
                break;
            case 9:
                value = option9;
                break;
            case 10:
                value = option10;
                break;
            default:
                // An out-of-range option number gives 0 rather than null.
                value = 0;
        }
        return value;
    }

    /**
     * Only type and solution decide equality. For example, rounds 3+4 and 5+2 of the same type,
     * both with solution 7, are equal, whatever their operands or options.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PuzzleMathRound)) {
            return false;
        } else {
            return isPuzzleRoundTheSame((PuzzleRound) o);
        }
    }


    /**
     * The cast holds because equals only passes instances that passed the PuzzleMathRound
     * instanceof check.
     */
    private boolean isPuzzleRoundTheSame(PuzzleRound puzzleRound) {
        return (puzzleRound != null
                && type == puzzleRound.type
                && areSolutionAndOperatorTheSame(((PuzzleMathRound) puzzleRound)));
    }

    private boolean areSolutionAndOperatorTheSame(PuzzleMathRound puzzleRound) {
        return (solution == puzzleRound.solution
                && type == puzzleRound.getType());
    }

    @Override
    public int hashCode() {
        // Hashes the fields equals compares, type and solution, as text.
        return (type + " type " + solution).hashCode();
    }

    public int getOperand1() {
        return operand1;
    }

    public void setOperand1(int operand1) {
        this.operand1 = operand1;
    }

    public int getOperand2() {
        return operand2;
    }

    public void setOperand2(int operand2) {
        this.operand2 = operand2;
    }

    public void setOption1(Integer option1) {
        this.option1 = option1;
    }

    public void setOption10(Integer option10) {
        this.option10 = option10;
    }

    public void setOption2(Integer option2) {
        this.option2 = option2;
    }

    public void setOption3(Integer option3) {
        this.option3 = option3;
    }

    public void setOption4(Integer option4) {
        this.option4 = option4;
    }

    public void setOption5(Integer option5) {
        this.option5 = option5;
    }

    public void setOption6(Integer option6) {
        this.option6 = option6;
    }

    public void setOption7(Integer option7) {
        this.option7 = option7;
    }

    public void setOption8(Integer option8) {
        this.option8 = option8;
    }

    public void setOption9(Integer option9) {
        this.option9 = option9;
    }

    /**
     * Returns slots option1 onward, in order and including nulls, until optionAmount filled slots
     * are in; a slot emptied by deactivateOption stays as null and is not counted. A count above
     * 10 still yields at most ten entries.
     */
    public List<Integer> getOptions() {
        // For example, with five slots filled and slot 2 deactivated, optionAmount is 4. At i=1 a
        // null is added, the bound rises from 4 to 5, and the result is [option1, null, option3,
        // option4, option5].
        List<Integer> options = new ArrayList<Integer>();
        // The bound is re-evaluated on every pass, so each null already collected lets the scan go
        // one slot further.
        for (int i = 0; i < optionAmount + Collections.frequency(options, null); i++) {
            switch (i) {
                case 0:
                    options.add(option1);
                    break;
                case 1:
                    options.add(option2);
                    break;
                case 2:
                    options.add(option3);
                    break;
                case 3:
                    options.add(option4);
                    break;
                case 4:
                    options.add(option5);
                    break;
                case 5:
                    options.add(option6);
                    break;
                case 6:
                    options.add(option7);
                    break;
                case 7:
                    options.add(option8);
                    break;
                case 8:
                    options.add(option9);
                    break;
                case 9:
                    options.add(option10);
                    break;
                default:
                    break;
            }
        }
        return options;
    }

    public int getSolution() {
        return solution;
    }

    public void setSolution(int solution) {
        this.solution = solution;
    }

    public int getEndLevel() {
        return endLevel;
    }

    public void setEndLevel(int endLevel) {
        this.endLevel = endLevel;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }

    @Override
    public String toString() {
        return "PuzzleMathRound{" +
                "operand1=" + operand1 +
                ", operand2=" + operand2 +
                ", option1=" + option1 +
                ", option10=" + option10 +
                ", option2=" + option2 +
                ", option3=" + option3 +
                ", option4=" + option4 +
                ", option5=" + option5 +
                ", option6=" + option6 +
                ", option7=" + option7 +
                ", option8=" + option8 +
                ", option9=" + option9 +
                ", solution=" + solution +
                ", endLevel=" + endLevel +
                ", flow=" + flow +
                ", startLevel=" + startLevel +
                "} " + super.toString();
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back in the same
     * order. Adding, removing or reordering any write needs the same change there, or every later
     * value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.operand1);
        dest.writeInt(this.operand2);
        dest.writeValue(this.option1);
        dest.writeValue(this.option10);
        dest.writeValue(this.option2);
        dest.writeValue(this.option3);
        dest.writeValue(this.option4);
        dest.writeValue(this.option5);
        dest.writeValue(this.option6);
        dest.writeValue(this.option7);
        dest.writeValue(this.option8);
        dest.writeValue(this.option9);
        dest.writeInt(this.solution);
        dest.writeInt(this.endLevel);
        dest.writeInt(this.flow);
        dest.writeInt(this.startLevel);
        dest.writeInt(this.optionAmount);
        // Enums travel as their ordinal, with -1 standing for null; the reader maps the ordinal
        // back through values(), so both ends must share the same constant order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.deviceId);
        dest.writeInt(this.duration);
        dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
        dest.writeInt(this.osId);
        dest.writeInt(this.practiceId);
        dest.writeInt(this.resetAfter);
        dest.writeString(this.softwareVersion);
        dest.writeInt(this.solutionTime == null ? -1 : this.solutionTime.ordinal());
        dest.writeInt(this.solutionType != null ? this.solutionType.ordinal() : -1);
        dest.writeLong(this.startTime);
        dest.writeInt(this.targetDuration);
        dest.writeInt(this.wrongSelections);
        // The id and the sync timestamps from the parent classes come last, written through their
        // accessors.
        dest.writeInt(this.getId());

        dest.writeLong(this.getCreatedAtDevice());
        dest.writeInt(this.getLocalTimeOffset());
        dest.writeLong(this.getSynchronizedAt());
        dest.writeLong(this.getUpdatedAtDevice());
    }

    /**
     * Mirrors writeToParcel field for field, ending with the id and timestamps restored through
     * setters.
     */
    private PuzzleMathRound(Parcel in) {
        this.operand1 = in.readInt();
        this.operand2 = in.readInt();
        this.option1 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option10 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option2 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option3 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option4 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option5 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option6 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option7 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option8 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option9 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.solution = in.readInt();
        this.endLevel = in.readInt();
        this.flow = in.readInt();
        this.startLevel = in.readInt();
        this.optionAmount = in.readInt();
        int tmpType = in.readInt();
        // A -1 marker restores null; any other value indexes values(), and a value outside the
        // enum's range throws ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : PUZZLE_TYPE.values()[tmpType];
        this.deviceId = in.readInt();
        this.duration = in.readInt();
        int tmpMode = in.readInt();
        this.mode = tmpMode == -1 ? null : PUZZLE_MODE.values()[tmpMode];
        this.osId = in.readInt();
        this.practiceId = in.readInt();
        this.resetAfter = in.readInt();
        this.softwareVersion = in.readString();
        int tmpSolutionTime = in.readInt();
        this.solutionTime = tmpSolutionTime == -1 ? null : PUZZLE_SOLUTION_TIME.values()[tmpSolutionTime];
        int tmpSolutionType = in.readInt();
        this.solutionType = tmpSolutionType == -1 ? null : PUZZLE_SOLUTION_TYPE.values()[tmpSolutionType];
        this.startTime = in.readLong();
        this.targetDuration = in.readInt();
        this.wrongSelections = in.readInt();
        this.setId(in.readInt());
        this.setCreatedAt_device(in.readLong());
        this.setLocalTimeOffset(in.readInt());
        this.setSynchronizedAt(in.readLong());
        this.setUpdatedAt_device(in.readLong());
    }

    /**
     * Android looks up this public static CREATOR field to rebuild PuzzleMathRound instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<PuzzleMathRound> CREATOR = new Parcelable.Creator<PuzzleMathRound>() {
        @Override
        public PuzzleMathRound createFromParcel(Parcel source) {
            return new PuzzleMathRound(source);
        }

        @Override
        public PuzzleMathRound[] newArray(int size) {
            return new PuzzleMathRound[size];
        }
    };


}
