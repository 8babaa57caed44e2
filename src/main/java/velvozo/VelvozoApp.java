package velvozo;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application. It also holds the open database.
 */
public class VelvozoApp extends SingleFrameApplication {

    /** The open database; null until one is created or opened */
    private Bakery bakery = null;

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        show(new VelvozoView(this));
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of VelvozoApp
     */
    public static VelvozoApp getApplication() {
        return Application.getInstance(VelvozoApp.class);
    }

    public Bakery getBakery() {
        return bakery;
    }

    public void setBakery(Bakery bakery) {
        this.bakery = bakery;
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(VelvozoApp.class, args);
    }
}
