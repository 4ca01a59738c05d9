/*
 * Adapts a ContentTransferInformation and a ColumnValueList into the plain arguments of
 * RawInsertStatementBuilder and delegates statement building to it.
 */
package co.syvizo.m.getpacks.install.content_transfer.insert;

import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.install.content_transfer.util.ColumnValueList;
import co.syvizo.m.getpacks.install.content_transfer.util.ContentTransferInformation;

public class ContentTransferInsertStatementBuilder {

    private static final LLog LOG = LLogImpl.getLogger(ContentTransferInsertStatementBuilder.class, false);
    private final RawInsertStatementBuilder rawInserter;

    /**
     * The column and value arrays are taken once here, so pairs added to the list after
     * construction do not reach the statement.
     */
    public ContentTransferInsertStatementBuilder(@NonNull ContentTransferInformation information, @NonNull String tableName, @NonNull ColumnValueList columnValueList) {
        rawInserter = new RawInsertStatementBuilder(
                information.getLocalDbName(),
                information.getRemoteDbName(),
                tableName,
                columnValueList.getColumnArray(),
                columnValueList.getValueArray());
    }

    public String buildInsertStatement() {
        LOG.d("buildInsertStatement()");
        return rawInserter.buildInsertStatement();
    }

    /**
     * This only takes effect if it is called before buildInsertStatement. Passing false leaves _id
     * out of both the column list and the select list.
     */
    public void setCopyIds(boolean copyIds) {
        rawInserter.setCopyIds(copyIds);
    }
}
