// Stand-in for a MongoDB server: mongo-java-server's memory backend, which also takes an update given as a list
// of $set stages (the pipeline form of update, as MongoDB 4.2 and later take it).
package host;

import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.wire.message.MongoMessage;

import java.util.List;

public class MongoStandIn extends MemoryBackend {
	@Override
	public Document handleMessage(MongoMessage message) {
		Document query = message.getDocument();
		if (query.containsKey("update")) {
			for (Object update : (List<?>) query.get("updates")) {
				Document u = (Document) update;
				if (u.get("u") instanceof List<?> stages) {
					Document set = new Document();
					stages.forEach(stage -> set.putAll((Document) ((Document) stage).get("$set")));
					u.put("u", new Document("$set", set));
				}
			}
		}
		return super.handleMessage(message);
	}
}
