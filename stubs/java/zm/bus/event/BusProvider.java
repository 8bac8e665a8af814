// Replacement of the maker's framework for this app: the app's one event bus (Otto, used from the main thread).
package zm.bus.event;

import com.squareup.otto.Bus;

public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
