/*
 * A no-argument action on owner.controller's current record, chosen by caseIndex: 0 stops, 1
 * reports whether a record exists in a state other than STOP, 2 whether it is PAUSE, 3 returns a
 * level map, and any other index pauses. Reads return a Boolean or a map; actions return Unit.
 */
package unnamed;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;

public final class StatusActionFunction implements kotlin.jvm.functions.Function0<Object> {
    @Override
    public final Object invoke() {
        int i = caseIndex;
        boolean z = false;

        RecordState recordState = RecordState.STOP;
        RecordState recordState2 = RecordState.PAUSE;
        RecordOwner recordEngine = owner;
        switch (i) {
            case 0:
                recordEngine.controller.stop();
                return Unit.INSTANCE;
            case 1:
                MeterRecord meterRecord2 = recordEngine.controller.current;
                if (meterRecord2 != null) {
                    RecordState recordState3 = meterRecord2.state;
                    // A record with a null state counts as not recording.
                    z = (recordState3 == null || recordState3 == recordState) ? false : true;
                }
                return Boolean.valueOf(z);
            case 2:
                MeterRecord meterRecord3 = recordEngine.controller.current;
                if ((meterRecord3 != null ? meterRecord3.state : null) == recordState2) {
                    z = true;
                }
                return Boolean.valueOf(z);
            case 3:
                MeterRecord meterRecord4 = recordEngine.controller.current;
                Range range;
                if (meterRecord4 != null && meterRecord4.state != recordState) {
                    // Each call reads the sensor and keeps peak as the running maximum, e.g. peak
                    // -20 and a reading of -30 give current -30, max -20.
                    double c = meterRecord4.sensor.readLevel();
                    double max = Math.max(meterRecord4.peak, c);
                    meterRecord4.peak = max;
                    range = new Range(c, max);
                } else {
                    // With no record, or a stopped one, both values are a fixed -160.0 and peak is
                    // left untouched.
                    range = new Range(-160.0d, -160.0d);
                }
                // The map has exactly the keys "current" and "max".
                Pair[] entries = new Pair[]{new Pair("current", range.current), new Pair("max", range.max)};
                HashMap map = new HashMap<>(MapHelpers.capacityFor(2));
                MapHelpers.putAll(map, entries);
                return map;
            default:
                RecordController controller = recordEngine.controller;
                MeterRecord meterRecord5 = controller.current;
                if (meterRecord5 != null) {
                    // Ordinal 0 pauses; ordinal 1 pauses only while the sensor reports active;
                    // ordinal 2 leaves the record as it is; any other ordinal throws
                    // UnknownStateException.
                    int ordinal = meterRecord5.state.ordinal();
                    if (ordinal == 0) {
                        controller.recorder.pause(meterRecord5.handle);
                        // The recorder is paused before the state is set, and both pausing
                        // branches set the state to PAUSE.
                        controller.setState(meterRecord5, recordState2);
                    } else if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw new UnknownStateException();
                        }
                    } else if (meterRecord5.sensor.isActive()) {
                        controller.recorder.pause(meterRecord5.handle);
                        controller.setState(meterRecord5, recordState2);
                    }
                }
                return Unit.INSTANCE;
        }
    }

    public final int caseIndex;

    public final RecordOwner owner;

    public StatusActionFunction(RecordOwner recordEngine, int i) {
        this.caseIndex = i;
        this.owner = recordEngine;
    }
}
