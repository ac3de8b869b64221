package standin.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sytavia.sedna.fulltext.base.MLErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.BlobDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentProviderData;
import com.sytavia.sedna.services.transfer.xf.types.FtIdxDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.FulltextServerData;
import com.sytavia.sedna.services.transfer.xf.types.ml.MLModelDefinitionDigestData;
import com.sytavia.sedna.services.transfer.xf.ws.MLServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.MLServiceWS;

import de.sytavia.doxis4.commons.machinelearning.types.ModelType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The machine learning of the stand-in for the server (used for tests and trials). The ML engine
 * is a host the stand-in cannot have: its models are those of its settings (keys
 * "mlModel.&lt;name&gt;", none by default), each a classification by keywords
 * ("&lt;class&gt;: &lt;keyword&gt; &lt;keyword&gt; ...; &lt;class&gt;: ..."), listed as model
 * definitions of the type CLASSIFICATION. Executing a model on a content (a blob, the indexed text
 * of a document version, or the text of a document version as the index takes it) counts for each
 * class how often the content holds its keywords (whole words, any case) and answers, as JSON
 * {"classes":[{"name":..,"score":..},...]}, the classes with a count above zero, the highest first,
 * at most as many as the option "maxResultClasses" says (0 or none: all). An unknown model is
 * refused. The ML status, the management status and the ML engine status of a fulltext server name
 * the number of models (and, verbose, their names).
 */
final class Ml {
  private static final ObjectMapper JSON = new ObjectMapper();

  /** The keywords of each class (in lower case), by the id of the model. */
  private final Map<String, Map<String, List<String>>> models = new HashMap<>();
  /** The names of the models. */
  private final List<String> names;

  Ml(Dispatcher dispatcher, Settings settings, Fulltext fulltext) {
    names = List.copyOf(settings.mlModels.keySet());
    for (final Map.Entry<String, String> model : settings.mlModels.entrySet()) {
      final Map<String, List<String>> classes = new LinkedHashMap<>();
      for (final String definition : model.getValue().split(";")) {
        final String[] nameAndKeywords = definition.split(":", 2);
        classes.put(nameAndKeywords[0].trim(), List.of(nameAndKeywords[1].trim().toLowerCase(Locale.ROOT).split("\\s+")));
      }
      final MLModelDefinitionDigestData digest = new MLModelDefinitionDigestData();
      digest.setName(model.getKey());
      digest.setModelType(ModelType.CLASSIFICATION.name());
      Dtos.prepareNew(digest, null, new Date());
      dispatcher.store.put(digest.getId(), digest);
      models.put(digest.getId(), classes);
    }
    final Class<?> m = MLServiceWS.class;
    dispatcher.registerForSession(m, "getMLStatus", call -> status((Boolean) call.args[1]));
    dispatcher.registerForSession(MLServiceManagementWS.class, "getManagementStatus", call -> status((Boolean) call.args[1]));
    dispatcher.registerForSession(MLServiceManagementWS.class, "findAllModelDefinitionIds", call -> models.keySet());
    // the fulltext server whose engine it is
    dispatcher.registerForSession(m, "getMLEngineStatus", call -> {
      dispatcher.store.get(call.string(1), FulltextServerData.class);
      return status((Boolean) call.args[2]);
    });
    // the model, the data provider and the options (JSON)
    dispatcher.registerForSession(m, "executeModelForBlob", call -> {
      final BlobDataProviderData blob = (BlobDataProviderData) call.args[2];
      return executed(call, new String(blob.getData(), BlMisc.charset(blob.getMimeType())));
    });
    dispatcher.registerForSession(m, "executeModelForFtIdx",
        call -> executed(call, fulltext.indexed(((FtIdxDataProviderData) call.args[2]).getDocId())));
    dispatcher.registerForSession(m, "executeModelForDocument", call -> executed(call,
        fulltext.text(call.string(0), Documents.versionOf(dispatcher.store, ((DocumentProviderData) call.args[2]).getDocId()))));
  }

  private String status(boolean verbose) {
    return names.size() + " model definitions, keyword classifications executed by the stand-in without an ML engine"
        + (verbose ? ": " + String.join(", ", names) : "");
  }

  /** The classes of the call's model that the text holds keywords of, with their counts, as JSON. */
  private String executed(Dispatcher.Call call, String text) throws Exception {
    final Map<String, List<String>> classes = models.get(call.string(1));
    if (classes == null) {
      throw Faults.fault("ML", MLErrorCode.MODEL_NOT_FOUND, "There is no model with the ID '" + call.string(1) + "'.", call.string(1));
    }
    final List<ObjectNode> scored = new ArrayList<>();
    for (final Map.Entry<String, List<String>> modelClass : classes.entrySet()) {
      final int score = modelClass.getValue().stream().mapToInt(keyword -> Fulltext.count(text, keyword)).sum();
      if (score > 0) scored.add(JSON.createObjectNode().put("name", modelClass.getKey()).put("score", score));
    }
    scored.sort(Comparator.comparingInt((ObjectNode node) -> node.get("score").asInt()).reversed());
    final int max = call.string(3) == null ? 0 : JSON.readTree(call.string(3)).path("maxResultClasses").asInt(0);
    final ObjectNode result = JSON.createObjectNode();
    result.putArray("classes").addAll(scored.subList(0, max > 0 ? Math.min(max, scored.size()) : scored.size()));
    return JSON.writeValueAsString(result);
  }
}
