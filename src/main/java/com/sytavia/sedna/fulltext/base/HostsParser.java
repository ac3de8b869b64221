package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.HostPort;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class HostsParser {

    public static HostPort parseHost(final String hostRaw) {
        // Each part is trimmed, so "db1 : 9200" yields host "db1" and port 9200; any extra colon,
        // as in an IPv6 address, makes more than two parts and is rejected below.
        final String[] splits = hostRaw.trim().split(":");
        for (int i=0;i<splits.length;i++) {
            splits[i] = splits[i].trim();
        }

        if (splits.length != 2 || splits[0].isEmpty() || splits[1].isEmpty()) {
            throw new RuntimeException("Wrong syntax of host with port: \"" + hostRaw + "\"");
        }

        // A non-numeric port makes Integer.parseInt throw NumberFormatException.
        return new HostPort(
                splits[0],
                Integer.parseInt(splits[1]));
    }

    public static HostPort[] parseHosts(final String hostsRaw, final int legacyPort) {
        final HostPort[] hostPorts;

        // With a comma every entry must carry its own port and legacyPort is ignored, e.g.
        // "a:1,b:2" gives two HostPorts; String.split drops trailing empty entries, so "a:1,"
        // gives one.
        if (hostsRaw.contains(",")) {
            final String[] hostInfos = hostsRaw.split(",");
            hostPorts = new HostPort[hostInfos.length];
            for (int i=0;i<hostPorts.length;i++) {
                hostPorts[i] = parseHost(hostInfos[i]);
            }
        } else {
            hostPorts = new HostPort[1];
            // A single entry with a colon keeps its own port; only a bare host such as "a" falls
            // back to legacyPort, e.g. 9200 gives a:9200.
            if (hostsRaw.contains(":")) {
                hostPorts[0] = parseHost(hostsRaw);
            } else {
                // The bare host is used untrimmed and unchecked, so an empty string becomes a
                // HostPort with an empty host.
                hostPorts[0] = new HostPort(hostsRaw, legacyPort);
            }
        }

        return hostPorts;
    }

    public static class SplittedUrl {
        public final String protocol;
        public final String host;
        public final int port;

        SplittedUrl(String protocol, String host, int port) {
            this.protocol = protocol;
            this.host = host;
            this.port = port;
        }
    }


    /**
     * Group 1 is the protocol, group 2 the text inside the brackets, which may hold a comma list
     * of host:port entries, and group 3 the port after the bracket.
     */
    private static final Pattern MULTIINSTANCE_PATTERN = Pattern.compile("(https?)://\\[([^]]*)]:(\\d*)");
    public static SplittedUrl urlSplitter(String newUrl) {
        try {
            final Matcher matcher = MULTIINSTANCE_PATTERN.matcher(newUrl);
            if (matcher.matches()) {
                return new SplittedUrl(
                        matcher.group(1),
                        matcher.group(2),
                        Integer.parseInt(matcher.group(3)));
            } else {
                // Any other form goes through java.net.URL, whose getPort returns -1 when the URL
                // names no port.
                final URL parsedUrl = new URL(newUrl);
                return new SplittedUrl(
                        parsedUrl.getProtocol(),
                        parsedUrl.getHost(),
                        parsedUrl.getPort());
            }
        } catch (MalformedURLException exc) {
            // Only MalformedURLException is wrapped here, with the offending URL in the message.
            throw new RuntimeException("Wrong url: \"" + newUrl + "\"", exc);
        }
    }

    public static String formatInstances(SplittedUrl splittedUrl) {
        return formatInstances(splittedUrl.protocol, splittedUrl.host, splittedUrl.port);
    }

    public static String formatInstances(String protocol, String host, int port) {
        return Arrays.stream(parseHosts(host, port))
                .map(e -> String.format(Locale.ENGLISH, "%s://%s:%d", protocol, e.host, e.port))
                .collect(Collectors.joining(", "));
    }

}
