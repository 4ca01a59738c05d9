package co.syvizo.m.practice.scope;

//ATTENTION!!!
// all scope structs relevant to where, order by query mutations, are carried out with SQL query functions
// this is an approach to enable study Order by a smart query
public enum  ScopeDbColumn
{
	/**
	 * columnName is appended as "smi." + columnName in ORDER BY, so it must name a column of
	 * study_mode_items.
	 */
	PACK("positionInPackScope"),
	CLASS("positionInClassScope"),
	SECTION("positionInSectionScope");

	public final String columnName;
	
	private ScopeDbColumn(String columnName)
	{
		this.columnName = columnName;
	}
}
