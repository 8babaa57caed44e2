/*
 * Loads a PubIt sales workbook through jxl into the database behind Bakery, one insert per sales
 * row. Every sheet and row is read in order, and rows that are too short or start with "Date Of "
 * are skipped. Each remaining row fills the shared insert statement from its cells and fixed
 * values, including a royalty rate based on list price, and is executed at once. Any failure is
 * printed rather than thrown.
 */
package velvozo;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class LoadPubIt {

	public LoadPubIt(Bakery bakery, String source) throws IOException
	{
		Workbook wb = null;
		
		try {
			wb = Workbook.getWorkbook(new File(source));
			doLoadPubIt(wb, bakery, source);
			wb.close();
		} catch (BiffException e) {
			throw new IOException(e);
		}
	}

	/**
	 * The caller keeps ownership of wkbk, which is not closed here.
	 */
	public LoadPubIt(Workbook wkbk, Bakery bakery, String source) throws IOException {
		doLoadPubIt(wkbk, bakery, source);
	}

	private void doLoadPubIt(Workbook wkbk, Bakery bakery, String source) throws IOException
	{
		try {
			// An IOException thrown here is caught by the handler at the end and only printed.
			PreparedStatement bps = bakery.getInsertBookPS();
			if (bps == null) throw new IOException();
		
			for (int sheet = 0; sheet < wkbk.getNumberOfSheets(); sheet++) {
				Sheet s = wkbk.getSheet(sheet);
			
				Cell[] row = null;
				String currency = "USD";
				String vendor = "PubIt";
				int sourceID = 0;
				// Its starting value is replaced by setDate before any row is inserted.
				MyDate md = new MyDate("06/10/2011");
			
				for (int i = 0; i < s.getRows(); i++) {
					System.out.println("Doing row: " + i);
					row = s.getRow(i);
					// An empty or short row, with no list price in row[4], is not a sales row.
					boolean doRow = row.length > 4;
			
					if (row.length > 0) {
						String firstWord = row[0].getContents();
						if (firstWord.startsWith("Date Of ")) doRow = false;
					
						// A value of 0 means no source is registered yet. Because sourceID is
						// declared inside the sheet loop, each sheet registers its own source.
						if (sourceID == 0)
							sourceID = bakery.addSource(source, vendor, "", "");
					
						if (doRow && sourceID != 0) {
							md.setDate(row[0].getContents());
					
							bps.setInt(1, sourceID);
							bps.setString(2, vendor);
							bps.setString(4, md.toString());
							bps.setString(5, md.toString());
							bps.setString(6, currency);
							bps.setString(13, "0"); /* PubIt doesn't seem to report costs */
						}
					
					}
					/* Maps spreadsheet columns to insert statement parameters; non-positive entries are skipped */
					int mapping[] = new int[] {4,14,-1,3,12,-1,8,9,10,7};
			
					if (doRow && sourceID != 0) {
						for (int j=1; j < row.length; j++) {
					
							// Column 0 holds the date and is handled above, so j starts at 1. A
							// mapping of -1 drops that column.
							if (mapping[j] > 0)
								bps.setString(mapping[j], row[j].getContents());
					
						}
				
						/* Royalty rate depends on the list price range */
						float listprice = Float.parseFloat(row[4].getContents());
						// A list price of 4.99 gets 65, while 1.99 or 12.99 gets 40.
						if ((listprice < 2.99) || (listprice > 9.99))
							bps.setString(11,"40");
						else
							bps.setString(11,"65");
				
						bps.addBatch();
						// Each row is sent on its own, so rows inserted before a failing row stay
						// stored.
						bps.executeBatch();
					}
				}
			}
		} catch (Exception e) {
			System.err.println(e.toString());
			e.printStackTrace();
		}
	}

}
