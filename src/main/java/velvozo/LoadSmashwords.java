/*
 * Loads a tab-separated Smashwords sales report into the database behind Bakery. The first line is
 * checked for a Smashwords marker in column 12, and lines whose column 17 starts with "SUM" are
 * skipped. Each other line fills the shared insert statement and is executed at once. Costs and
 * the royalty percentage are derived from the line's own numbers.
 */
package velvozo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.PreparedStatement;

public class LoadSmashwords {

	public LoadSmashwords(Bakery bakery, String source) throws IOException
	{
		BufferedReader readbuf = null;
		
		// Index is the text column. Only positive entries name a statement parameter, so 3→14,
		// 5→3, 7→12, 8→8, 16→7 and 17→6.
		int mapping[] = new int[] { -1,-14,-1,14,-1,3,-1,12,8,-1,-1,-1,-1,-1,-1,-1,7,6,-1,-4,-1 };
		
		try {
			PreparedStatement bps = bakery.getInsertBookPS();
			if (bps == null) throw new IOException();
		
			String vendor = "Smashwords";
			int sourceID = 0;
			MyDate md = new MyDate("06/10/2011");
			
			readbuf = new BufferedReader(new FileReader(source));
		 	String strRead;
		 	int rowNum = 0;
		 	while ((strRead=readbuf.readLine())!=null) {
		 		String[] cols = strRead.split("\t");
		 		// A blank line still splits into one empty field, so its own length is checked too.
		 		if (cols.length > 0 && strRead.length() > 0) {
		 			// The header line is only checked, never inserted.
		 			if (rowNum == 0) {
		 				System.out.println("cols[12] is '" + cols[12] + "'");
		 				if (!cols[12].startsWith("\"smashwords")) {
		 					System.out.println("Apparently not a Smashwords file");
		 					throw new IOException();
		 				}
		 			} else {
		 				if (!cols[17].startsWith("\"SUM")) {
		 				
		 					// The source is registered from the first data line, using its first
		 					// two columns.
		 					if (sourceID == 0)
		 						sourceID = bakery.addSource(source, vendor, unquote(cols[0]), unquote(cols[1]));
					
		 					md.setDate(unquote(cols[19]));
				
		 					bps.setInt(1,sourceID);
		 					bps.setString(2, vendor);
		 					bps.setString(4, md.toString());
		 					bps.setString(5, md.toString());
		 					bps.setInt(9, 0);
		 					bps.setString(10, unquote(cols[8]));
		 					bps.setString(15, unquote(cols[1]));
				
		 					// Costs from columns 11, 13, 14 and 15 are summed and stored as a
		 					// positive amount in parameter 13.
		 					float cost=0;
		 					if (cols[11].length() > 0)
		 						cost += Float.parseFloat(unquote(cols[11]));
		 					if (cols[13].length() > 0)
		 						cost += Float.parseFloat(unquote(cols[13]));
		 					if (cols[14].length() > 0)
		 						cost += Float.parseFloat(unquote(cols[14]));
		 					if (cols[15].length() > 0)
		 						cost += Float.parseFloat(unquote(cols[15]));
				
		 					bps.setFloat(13, cost);
				
		 					cost *= (-1);
		 					float netearn = Float.parseFloat(unquote(cols[16]));
		 					float list = Float.parseFloat(unquote(cols[7]));
		 					// The cost is now negative, so it is taken off net earnings. With net
		 					// 3.50, cost 0.44 and list 4.99, this gives 61.32, stored as 61 after
		 					// the cast.
		 					double rate = 100.0 * (netearn+cost)/list;
		 					bps.setInt(11,(int) rate);
				
		 					for (int j=1; j < cols.length; j++) {
		 						if (mapping[j] > 0)
		 							bps.setString(mapping[j], unquote(cols[j]));
		 					}
					
		 					bps.addBatch();
		 					bps.executeBatch();
		 				}
		 			}
		 		}
		 		rowNum++;
		 	}
		
		} catch (Exception e) {
			System.err.println(e.toString());
			e.printStackTrace();
		} finally {
			// The reader is closed even when a line fails partway through.
			if (readbuf != null) readbuf.close();
		}
	}
	
	/**
	 * Strips one pair of surrounding double quotes only when both ends have one. Other text is
	 * returned unchanged.
	 */
	private static String unquote(String text) {
		if (text.startsWith("\"") && text.endsWith("\""))
			text = text.substring(1, text.length()-1);
		return text;
	}

}
