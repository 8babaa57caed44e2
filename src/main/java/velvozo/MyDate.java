package velvozo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date read and written in the form MM/dd/yyyy, the form sdate and edate hold.
 */
public class MyDate {

    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
    private Date date;

    public MyDate(String date) throws ParseException {
        setDate(date);
    }

    public void setDate(String date) throws ParseException {
        this.date = format.parse(date);
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String toString() {
        return format.format(date);
    }
}
