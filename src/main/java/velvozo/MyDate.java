package velvozo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date read and written in the form MM/dd/yyyy, the form sdate and edate hold.
 */
public class MyDate {

    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
    private final Calendar cal = Calendar.getInstance();

    public MyDate(String date) throws ParseException {
        setCal(date);
    }

    public void setCal(String date) throws ParseException {
        cal.setTime(format.parse(date));
    }

    public Date getDate() {
        return cal.getTime();
    }

    @Override
    public String toString() {
        return format.format(cal.getTime());
    }
}
