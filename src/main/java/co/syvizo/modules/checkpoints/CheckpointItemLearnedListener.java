package co.syvizo.modules.checkpoints;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import co.syvizo.database.dao.CheckPointDisabledItemDao;
import co.syvizo.database.dao.CheckPointDisabledPackDao;
import co.syvizo.database.dao.CheckPointItemDao;
import co.syvizo.m.checkpoints.model.PuzzleCheckpointRoundDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.checkpoints.notification.CheckPointNotificationBroadCastReceiver;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.learnometer.goal.ItemLearnedListener;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckpointItemLearnedListener implements ItemLearnedListener {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointItemLearnedListener.class);

    private Context context;

    public CheckpointItemLearnedListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemLearned(VocabularyItem item) {
        try {
            if (isItemSuitable(item)) {
                VocabularyKnowledge knowledge = VocabularyKnowledgeDao.findKnowledgeForItemById(item.getId());
                knowledge.setDisplayTime(knowledge.getDisplayTime() + CheckpointConstants.DISPLAY_TIME_OFFSET);
                VocabularyKnowledgeDao.updateKnowledge(knowledge);
                CheckPointItem checkPointItem = new CheckPointItem(item);
                CheckPointItemDao.push(checkPointItem);
                PendingIntent pendingIntent = CheckPointNotificationBroadCastReceiver.getPendingIntent(context, item.getId());
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + CheckpointConstants.CHECKPOINT_AVAILABLE_OFFSET, pendingIntent);
                LOG.i("scheduled item for learncheck");
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Override
    public void onItemUnlearned(VocabularyItem item) {
        try {
            if (isItemSuitable(item)) {
                CheckPointItemDao.delete(item);
                PendingIntent pendingIntent = CheckPointNotificationBroadCastReceiver.getPendingIntent(context, item.getId());
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private boolean isItemSuitable(VocabularyItem item) throws SQLException {
        if (item.isFlippable()) {
            if (item.getAnswerLanguageId() != item.getQuestionLanguageId()) {
                if (item.getQuestion().length() < CheckpointConstants.MAX_CHARACTERS) {
                    if (areCharactersSuitable(item.getQuestion())) {
                        if (!CheckPointDisabledItemDao.isDisabled(item)) {
                            if (!PuzzleCheckpointRoundDao.isCheckPointAlreadyCleared(item)) {
                                if (!CheckPointDisabledPackDao.isDisabled(item)) {
                                    return true;
                                } else {
                                    LOG.i("pack is disabled for checkpoints");
                                }
                            } else {
                                LOG.i("item checkpoint has already passed");
                            }
                        } else {
                            LOG.i("item is disabled for learn checks");
                        }
                    } else {
                        LOG.i("characters are not suitable for checkpoints");
                    }
                } else {
                    LOG.i("question is too long");
                }
            } else {
                LOG.i("item has same target and source language");
            }
        } else {
            LOG.i("item is not flippable");
        }

        return false;
    }

    private boolean areCharactersSuitable(String question) {
        for (Pattern p : PATTERN_LIST) {
            Matcher matcher = p.matcher(question);
            if (matcher.find()) {
                return false;
            }
        }
        return true;
    }

    private static final Pattern unopenedClosingBracket = Pattern.compile("^[^(]*\\)");
    private static final Pattern twoClosingBrackets = Pattern.compile("\\)[^(]*\\)");
    private static final Pattern twoOpeningBrackets = Pattern.compile("\\([^)]*\\(");
    private static final Pattern unclosedOpeningBracket = Pattern.compile("\\([^)]*$");
    // matches any character outside the set the checkpoint keyboard can type
    private static final Pattern unsuitableCharacters = Pattern.compile("[^\\u0020\\u0021\\u0026\\u0027\\u0028\\u0029\\u002D\\u002E\\u0030\\u0031\\u0032\\u0033\\u0034\\u0035\\u0036\\u0037\\u0038\\u0039\\u003F\\u0041\\u0042\\u0043\\u0044\\u0045\\u0046\\u0047\\u0048\\u0049\\u004A\\u004B\\u004C\\u004D\\u004E\\u004F\\u0050\\u0051\\u0052\\u0053\\u0054\\u0055\\u0056\\u0057\\u0058\\u0059\\u005A\\u0061\\u0062\\u0063\\u0064\\u0065\\u0066\\u0067\\u0068\\u0069\\u006A\\u006B\\u006C\\u006D\\u006E\\u006F\\u0070\\u0071\\u0072\\u0073\\u0074\\u0075\\u0076\\u0077\\u0078\\u0079\\u007A\\u00B4\\u00BF\\u00C0\\u00C1\\u00C2\\u00C3\\u00C4\\u00C5\\u00C6\\u00C7\\u00C8\\u00C9\\u00CA\\u00CB\\u00CC\\u00CD\\u00CE\\u00CF\\u00D1\\u00D2\\u00D3\\u00D4\\u00D5\\u00D6\\u00D8\\u00D9\\u00DA\\u00DB\\u00DC\\u00DF\\u00E0\\u00E1\\u00E2\\u00E3\\u00E4\\u00E5\\u00E6\\u00E7\\u00E8\\u00E9\\u00EA\\u00EB\\u00EC\\u00ED\\u00EE\\u00EF\\u00F1\\u00F2\\u00F3\\u00F4\\u00F5\\u00F6\\u00F8\\u00F9\\u00FA\\u00FB\\u00FC\\u0152\\u0153\\u0160\\u0161]");

    private static final List<Pattern> PATTERN_LIST = Collections.unmodifiableList(Arrays.asList(unopenedClosingBracket, twoClosingBrackets, twoOpeningBrackets, unclosedOpeningBracket, unsuitableCharacters));
}
