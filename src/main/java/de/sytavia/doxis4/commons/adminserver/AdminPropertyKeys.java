/*
 * Collects string keys naming admin-server properties such as exchange mode, node and domain ids,
 * key material, mappings and the backup timestamp. As interface constants they are implicitly
 * public, static and final.
 */
package de.sytavia.doxis4.commons.adminserver;

public interface AdminPropertyKeys {
    String EXCHANGE_MODE = "exchange.mode";
    String SUPER_ADMIN_URL = "super.admin.url";
    String REGISTERED_HOST_NAME = "registered.host.name";
    String REGISTERED_NODE_TYPE = "registered.node.type";
    String NODE_ID = "node.id";
    String DOMAIN_ID = "domain.id";
    String DOMAIN_KEY = "domain.key";
    String PUBLIC_KEY = "public.key";
    String PRIVATE_KEY = "private.key";
    String SERVER_NAME_MAPPING = "server.name.mapping";
    String NODE_ID_URL_MAPPING = "nodeId.url.mapping";
    String CUSTOMER_PROPERTIES = "customer.properties";
    String BACKUP_TIMESTAMP = "backup.timestamp";
}
