/*
 * Lets subclasses of ORMLite's RawRowMapper build objects by reading typed values by column
 * position. mapRow stores the current row's column names and string values in fields and then
 * calls mapObject, which reads them through the protected extractors. The fields are replaced on
 * every row, so the values are only meaningful during a mapObject call.
 */
package co.syvizo.m.application.util;

import com.j256.ormlite.dao.RawRowMapper;

import java.sql.SQLException;

/**
 * Intermediate row mapper for raw query results
 */
public abstract class RawMapperSimple<T> implements RawRowMapper<T>
{
    private String[] columnNames;
    private String[] resultColumns;

    /**
     * Called only from mapRow, after the fields hold the current row.
     */
    protected abstract T mapObject();

    @Override
    public final T mapRow(String[] columnNames, String[] resultColumns) throws SQLException
    {
        this.columnNames = columnNames;
        this.resultColumns = resultColumns;
        return mapObject();
    }

    /* ********************************************************************************************************
     * Extractors
     * ******************************************************************************************************** */

    protected int getInt(int pos)
    {
        // Throws NumberFormatException on null or non-numeric text, so check isNull first for
        // nullable columns. The same holds for the numeric getters below.
        return Integer.parseInt(resultColumns[pos]);
    }

    protected long getLong(int pos)
    {
        return Long.parseLong(resultColumns[pos]);
    }

    protected double getDouble(int pos)
    {
        return Double.parseDouble(resultColumns[pos]);
    }

    protected float getFloat(int pos)
    {
        return Float.parseFloat(resultColumns[pos]);
    }

    protected boolean getBoolean(int pos)
    {
        // Returns true for "1" and for "true" in any letter case. Everything else, null included,
        // gives false; for example, "0" and "yes" are both false.
        return "1".equals(resultColumns[pos]) || Boolean.parseBoolean(resultColumns[pos]); // TODO: is this safe with all db implementations
    }

    protected String getString(int pos)
    {
        return resultColumns[pos];
    }

    protected String[] getColumnNames()
    {
        return columnNames;
    }

    protected String getColumnNameOf(int pos)
    {
        return columnNames[pos];
    }

    protected boolean isNull(int pos)
    {
        return resultColumns[pos] == null;
    }
}
