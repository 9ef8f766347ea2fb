package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of PrefsHelper's stored label list.
 */
class LabelListType extends TypeToken<List<String>> {

    LabelListType(PrefsHelper helper) {
    }
}
