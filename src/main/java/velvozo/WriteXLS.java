package velvozo;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Dumps the booksales table into a single-sheet XLS workbook.
 */
public class WriteXLS {

	/** The workbook we're creating as we go */
	private WritableWorkbook work;
	/** The filename we're writing to as we go */
	private String fname;
	/** The bookshop data we're writing from as we go */
	private Bakery myshop;
	
	/** XLS data creation constructor
	 * 
	 * @param bakery - the DB we're pulling info from as we go
	 * @param filename - the file we're writing to as we go
	 */
	public WriteXLS(Bakery bakery, String filename)
	{
		myshop = bakery;
		fname = filename;
	}
	
	/** Write the sales data out as an XLS workbook
	 * 
	 * @throws IOException
	 * @throws WriteException
	 */
	public void write() throws IOException, WriteException
	{
		WorkbookSettings wbs = new WorkbookSettings();
		wbs.setLocale(new Locale("en","EN"));
		
		work = Workbook.createWorkbook(new File(fname), wbs);
		WritableSheet ws1 = work.createSheet("Sales Data", 0);
		// A failure in writeDataToSheet ends the export with an IOException before the workbook
		// is written.
		writeDataToSheet(ws1);
		
		work.write();
		work.close();
	}
	
	/** All the heavy lifting for creating the EXCEL file
	 * 
	 * @param sheet the sheet to be filled out
	 */
	private void writeDataToSheet(WritableSheet sheet) throws IOException
	{
		// dbcols, headers and the switch below all rely on this same 15-column order.
		String dbcols[] = new String[] {
				"sourceid","vendor","title","sdate","edate","currency",
				"royalty","totsold","returns","netsold","royrate",
				"listprice","deductions","vendorsid","channel"};
		
		/* Column headers, in the same order as dbcols[] */
		String headers[] = new String[] {
				"Source ID","Vendor","Title","From Date","To Date","Currency",
				"Earned","Total Sold","Returns","Net Sold","Royalty %",
				"List Price","Deductions","Vendor's ID","Sales Channel"};
		
		int row = 0;
		Statement stat = null;
		
		try {
			for (int col = 0; col < headers.length; col++) {
				Label lbl = new Label(col, row, headers[col]);
				sheet.addCell(lbl);
			}
			row++;
			
			Connection conn = myshop.getConn();
			stat = conn.createStatement();
			ResultSet rs = stat.executeQuery("select * from booksales;");
			// Row 0 holds the headers, so data starts at row 1.
			while (rs.next()) {
				for (int col = 0; col < dbcols.length; col++) {
					String value = rs.getString(dbcols[col]);
					jxl.write.Number num;
					WritableCellFormat fmt;
					double dval;
					
					// Column indexes, not names, choose the cell type, so reordering dbcols also
					// needs the cases renumbered.
					switch (col) {
					/* Written out as string */
					case 0:
					case 1:
					case 2:
					case 5:
					case 13:
					case 14:
						Label lbl = new Label(col, row, value);
						sheet.addCell(lbl);
						break;
					/* Written out as date */
					case 3:
					case 4:
						MyDate md = new MyDate(value);
						DateTime dt = new DateTime(col, row, md.getDate());
						sheet.addCell(dt);
						break;
					case 6:
					case 11:
					case 12:
						// A null amount is written as 0.
						if (value == null) dval = 0;
						else dval = Double.parseDouble(value);
						fmt = new WritableCellFormat(NumberFormats.FLOAT);
						num = new jxl.write.Number(col, row, dval, fmt);
						sheet.addCell(num);
						break;
					case 7:
					case 8:
					case 9:
						// A null count is written as 0 and shown as a whole number.
						if (value == null) dval = 0;
						else dval = Double.parseDouble(value);
						fmt = new WritableCellFormat(NumberFormats.INTEGER);
						num = new jxl.write.Number(col, row, dval, fmt);
						sheet.addCell(num);
						break;
					case 10:
						// The rate is stored as a whole percent, so 65 becomes 0.65, which the
						// percent format shows as 65%. A null rate is written as 0.
						dval = (value == null ? 0 : Double.parseDouble(value)) / 100.0;
						fmt = new WritableCellFormat(NumberFormats.PERCENT_INTEGER);
						num = new jxl.write.Number(col, row, dval, fmt);
						sheet.addCell(num);
						break;
					}
				}
				
				row++;
			}
			rs.close();
			
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			try { if (stat != null) stat.close(); } catch (SQLException e) { }
		}
	}
	
}
