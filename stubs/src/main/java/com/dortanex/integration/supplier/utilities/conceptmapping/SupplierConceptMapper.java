// Stand-in for the travel platform's concept mapper (the platform is not available here).
package com.dortanex.integration.supplier.utilities.conceptmapping;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Maps keys between the platform's codes and the supplier's, read from a mapping file of the form
 * <pre>
 * &lt;concepts&gt;
 *   &lt;concept&gt;
 *     &lt;dortanex&gt;http://www.company.example&lt;/dortanex&gt;
 *     &lt;dortanex&gt;SA&lt;/dortanex&gt;
 *     &lt;supplier&gt;Z1&lt;/supplier&gt;
 *   &lt;/concept&gt;
 * &lt;/concepts&gt;
 * </pre>
 * A lookup gives the other side's values of every concept whose side equals the given keys, in
 * order.
 */
public class SupplierConceptMapper {

    private final List<String[][]> concepts = new ArrayList<String[][]>();

    SupplierConceptMapper(InputStream mappingFile) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document document = factory.newDocumentBuilder().parse(mappingFile);
        NodeList conceptNodes = document.getElementsByTagName("concept");
        for (int i = 0; i < conceptNodes.getLength(); i++) {
            Element concept = (Element) conceptNodes.item(i);
            concepts.add(new String[][] {values(concept, "dortanex"), values(concept, "supplier")});
        }
    }

    public Set<String> mapToSupplierDomain(String... dortanexKeys) {
        return lookup(0, dortanexKeys);
    }

    public Set<String> mapToDortanexDomain(String... supplierKeys) {
        return lookup(1, supplierKeys);
    }

    private Set<String> lookup(int side, String[] keys) {
        Set<String> results = new LinkedHashSet<String>();
        for (String[][] concept : concepts) {
            if (Arrays.equals(concept[side], keys)) {
                results.addAll(Arrays.asList(concept[1 - side]));
            }
        }
        return results;
    }

    private static String[] values(Element concept, String side) {
        NodeList nodes = concept.getElementsByTagName(side);
        String[] values = new String[nodes.getLength()];
        for (int i = 0; i < values.length; i++) {
            values[i] = nodes.item(i).getTextContent().trim();
        }
        return values;
    }
}
