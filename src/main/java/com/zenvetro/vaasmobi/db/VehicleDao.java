/*
 * Static helpers over LitePal that read and replace stored Position rows, looking them up by
 * vehicle id, by the vehicleNo string or by group id.
 */
package com.zenvetro.vaasmobi.db;

import com.zenvetro.vaasmobi.entity.Position;

import java.util.List;

import org.litepal.crud.DataSupport;

public class VehicleDao {

	public static List<Position> all() {
		return DataSupport.findAll(Position.class);
	}

	/**
	 * Clears the whole Position table before saving, so the list passed in becomes the complete
	 * stored set.
	 */
	public static void saveAll(List<Position> posList) {
		DataSupport.deleteAll(Position.class);
		DataSupport.saveAll(posList);
	}

	/**
	 * Throws IndexOutOfBoundsException when no row matches; with several matches it returns the
	 * first.
	 */
	public static Position get(int vehicleId) {
		List<Position> posList = DataSupport.where("vehicleId = ?", "" + vehicleId).find(Position.class);
		return posList.get(0);
	}

	public static Position get(String vehicleNo) {
		List<Position> posList = DataSupport.where("vehicleNo = ?", vehicleNo).find(Position.class);
		return posList.get(0);
	}

	public static List<Position> group(int groupId) {
		return DataSupport.where("groupId = ?", "" + groupId).find(Position.class);
	}

	public static boolean has(String vehicleNo) {
		List<Position> posList = DataSupport.where("vehicleNo = ?", vehicleNo).find(Position.class);
		return posList.size() > 0;
	}
}
