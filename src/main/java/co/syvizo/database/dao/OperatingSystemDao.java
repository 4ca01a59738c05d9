/*
 * Saves OperatingSystem records and returns the one with the highest id, as the newest. The DAO
 * wrapper is fetched once, when the class loads.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.OperatingSystem;

public final class OperatingSystemDao
{
	private static SemperDaoWrapper<OperatingSystem, Integer> operatingSystemDao;
	
	static
	{
		operatingSystemDao = DaoManager.getOperatingSystemDao();
	}
	
	private OperatingSystemDao(){}

	public static void storeOperatingSystem(OperatingSystem operatingSystem)
	{
		operatingSystemDao.create(operatingSystem);
	}
	
	public static OperatingSystem getNewestOperatingSystem()
	{
		return DaoManager.getObjectWithHighestId(operatingSystemDao);
	}
}
