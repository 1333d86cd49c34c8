// Stand-in for the travel platform's XPath helper (the platform is not available here).
package com.dortanex.xpath.xbobpath;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 * Compiles XPath 1.0 expressions with two additions: {@code *:name} matches an element of that
 * local name in any namespace, and a trailing {@code {xmlns:p='uri' ...}} binds prefixes.
 */
public class XBobPathBuilder {

    private static final Pattern ANY_NAMESPACE = Pattern.compile("\\*:([\\w.-]+)");
    private static final Pattern BINDINGS = Pattern.compile("\\{([^{}]*)\\}\\s*$");
    private static final Pattern BINDING = Pattern.compile("xmlns:([\\w.-]+)\\s*=\\s*['\"]([^'\"]*)['\"]");

    public static XBobPathBuilder newInstance() {
        return new XBobPathBuilder();
    }

    public XBobPath parse(String expression) throws XPathExpressionException {
        final Map<String, String> namespaces = new HashMap<String, String>();
        Matcher bindings = BINDINGS.matcher(expression);
        if (bindings.find()) {
            Matcher binding = BINDING.matcher(bindings.group(1));
            while (binding.find()) {
                namespaces.put(binding.group(1), binding.group(2));
            }
            expression = expression.substring(0, bindings.start());
        }
        expression = ANY_NAMESPACE.matcher(expression).replaceAll("*[local-name()='$1']");

        javax.xml.xpath.XPath xpath = XPathFactory.newInstance().newXPath();
        xpath.setNamespaceContext(new NamespaceContext() {
            public String getNamespaceURI(String prefix) {
                return namespaces.getOrDefault(prefix, "");
            }

            public String getPrefix(String namespaceURI) {
                return null;
            }

            public Iterator<String> getPrefixes(String namespaceURI) {
                return Collections.emptyIterator();
            }
        });
        return new XBobPath(xpath.compile(expression));
    }

    /**
     * A compiled expression, evaluated to its string value on a DOM node.
     */
    public static class XBobPath {

        private final XPathExpression expression;

        XBobPath(XPathExpression expression) {
            this.expression = expression;
        }

        public String evaluate(Object node) throws XPathExpressionException {
            return expression.evaluate(node);
        }
    }
}
