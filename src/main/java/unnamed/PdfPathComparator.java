package unnamed;

import java.util.Comparator;
import java.util.Map;

/** Orders the listPdfs entries by their relative path, ignoring case. */
public final class PdfPathComparator implements Comparator<Map<String, Object>> {
    @Override
    public int compare(Map<String, Object> first, Map<String, Object> second) {
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(first.get("path")), String.valueOf(second.get("path")));
    }
}
