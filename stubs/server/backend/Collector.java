// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// The tracking collector of trackcore (TrackUrls.DATA_COLLECT_URL: GET https://data-collect.tracker.example
// /v1/event-data/do). Query: event, tm, ver, data = base64 of the protobuf record the event names, sign =
// RequestSigner's md5 over the sorted parameters plus the key of the app named in the record's BasicInfo.
// Answers {"code":200} and keeps the record; 11000 for a record of a device it has not seen activated (the events
// "active" and "cacheDeviceInfo" activate the device they carry); 1003 for an unknown app or a wrong sign; 1001 for
// an unknown event or a record that does not decode. A test may make it stop answering (the connection is closed
// after the request) or forget the devices it has seen.
package backend;

import com.dalterio.module.trackcore.bean.Comm;
import com.dalterio.module.trackcore.bean.DeviceActiveOuterClass;
import com.dalterio.module.trackcore.bean.GyroOuterClass;
import com.dalterio.module.trackcore.bean.RoleOuterClass;
import com.dalterio.module.trackcore.bean.Roletask;
import com.dalterio.module.trackcore.bean.SdkDotOuterClass;
import com.dalterio.module.trackcore.bean.SdkRunErrOuterClass;
import com.dalterio.module.trackcore.bean.SdkRunLogOuterClass;
import com.dalterio.module.trackcore.bean.TomorrowLoginLogClass;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

public final class Collector {

    static final String HOST = "data-collect.tracker.example";
    static final String PATH = "/v1/event-data/do";

    /** The record's device has not been activated here. */
    public static final int CODE_DEVICE_UNKNOWN = 11000;
    /** Unknown event, or data that is not a record of that event. */
    public static final int CODE_BAD_RECORD = 1001;

    /** The record type of each event (the SDK trims " gyroChange" before it sends it). */
    private static final Map<String, Parser<? extends Message>> PARSERS = new HashMap<>();

    static {
        PARSERS.put("active", DeviceActiveOuterClass.DeviceActive.parser());
        PARSERS.put("cacheDeviceInfo", DeviceActiveOuterClass.DeviceActive.parser());
        PARSERS.put("role", RoleOuterClass.Role.parser());
        PARSERS.put("sdkDot", SdkDotOuterClass.SdkDot.parser());
        PARSERS.put("sdkRuning", SdkRunLogOuterClass.SdkRunLog.parser());
        PARSERS.put("sdkRunError", SdkRunErrOuterClass.SdkRunErr.parser());
        PARSERS.put("gyroChange", GyroOuterClass.Gyro.parser());
        PARSERS.put("roleTask", Roletask.RoleTask.parser());
        PARSERS.put("tomorrow_login", TomorrowLoginLogClass.TomorrowLgoinLog.parser());
    }

    private final BackendServer server;
    /** kept records, oldest first: event and record */
    private final List<Object[]> records = new ArrayList<>();
    /** "event:code" of every request answered, oldest first */
    private final List<String> answers = new ArrayList<>();
    /** "appId/deviceId" of the activated devices */
    private final Set<String> devices = new HashSet<>();
    private volatile boolean answering = true;

    Collector(BackendServer server) {
        this.server = server;
    }

    Collector install() {
        server.route(HOST, PATH, this::collect);
        return this;
    }

    private MockResponse collect(Received request) {
        if (!answering) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        String event = request.param("event");
        Parser<? extends Message> parser = PARSERS.get(event);
        if (parser == null) {
            return answer(event, CODE_BAD_RECORD, "unknown event");
        }
        Message record;
        try {
            record = parser.parseFrom(Base64.getDecoder().decode(request.param("data")));
        } catch (Exception e) {
            return answer(event, CODE_BAD_RECORD, "bad record");
        }
        Comm.BasicInfo basic = (Comm.BasicInfo) record.getField(record.getDescriptorForType().findFieldByName("basic"));
        App app = server.app(String.valueOf(basic.getAppId()));
        Map<String, String> signed = new HashMap<>(request.params);
        String sign = signed.remove("sign");
        if (app == null || sign == null || !Crypto.sign(signed, app.appKey).equals(sign)) {
            return answer(event, BackendServer.CODE_SIGN_ERROR, "sign error");
        }
        String device = basic.getAppId() + "/" + basic.getDeviceId();
        synchronized (this) {
            if (record instanceof DeviceActiveOuterClass.DeviceActive) {
                devices.add(device);
            } else if (!devices.contains(device)) {
                return answer(event, CODE_DEVICE_UNKNOWN, "device not activated");
            }
            records.add(new Object[]{event, record});
        }
        return answer(event, BackendServer.CODE_OK, "success");
    }

    private synchronized MockResponse answer(String event, int code, String msg) {
        answers.add(event + ":" + code);
        return BackendServer.error(code, msg);
    }

    /** The records kept for this event, oldest first. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Message> List<T> records(String event) {
        List<T> list = new ArrayList<>();
        for (Object[] r : records) {
            if (r[0].equals(event)) {
                list.add((T) r[1]);
            }
        }
        return list;
    }

    /** "event:code" of every request answered, oldest first. */
    public synchronized List<String> answers() {
        return new ArrayList<>(answers);
    }

    /** false: requests are read and the connection is closed without an answer. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** Forgets every activated device (as if its data had been reset). */
    public synchronized void forgetDevices() {
        devices.clear();
    }

    /** Forgets records, answers and devices; answers again. */
    public synchronized void reset() {
        records.clear();
        answers.clear();
        devices.clear();
        answering = true;
    }
}
