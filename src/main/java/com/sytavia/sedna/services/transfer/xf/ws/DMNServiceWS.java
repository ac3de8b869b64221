package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.DMNDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.DMNOutputRowData;
import com.sytavia.sedna.services.transfer.xf.types.EventInformationData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionDmnDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Dieser Dienst stellt Funktionalitäten zur Abfrage von DMNs zur Verfügung
 * 
 */
public interface DMNServiceWS extends SednaWS
{
  /**
   * Startet die Regel-Auswertung für die angegebene referencedId und die optionalen Input-Attribute und gibt alle
   * Output-Attribute zurück.
   * 
   * @param rSessionId
   * @param rDefinitionId
   * @param pInputAttributes
   * @return
   * @throws SednaWSException
   * @deprecated Zukünftig sollte die Methode {@link #evaluateDMN2(String, String, AttributeData[])}
   *             verwendet werden.
   */
  @Deprecated
  public List<AttributeData> evaluateDMN(final String rSessionId, final String rDefinitionId, final AttributeData[] pInputAttributes) throws SednaWSException;

  /**
   * Startet die Regel-Auswertung für die angegebene referencedId und die optionalen Input-Attribute und gibt alle
   * Output-Attribute zurück.
   * 
   * @param rSessionId
   * @param rDefinitionId
   * @param pInputAttributes
   * @return
   * @throws SednaWSException
   */
  public List<DMNOutputRowData> evaluateDMN2(final String rSessionId, final String rDefinitionId, final AttributeData[] pInputAttributes) throws SednaWSException;

  /**
   * Gibt zur angegebene ID das DMNDefinitionsData oder null zurück.
   * 
   * @param rSessionId
   * @param definitionId
   * @return
   * @throws SednaWSException
   */
  public DMNDefinitionData findDMNDefinitionById(final String rSessionId, final String definitionId) throws SednaWSException;

  /**
   * Gibt alle DMN-Definitionen zurück, die im Cluster definiert sind.
   * 
   * @param rSessionId
   * @return Eine Liste von DMNDefinitionsData, oder eine leere Liste
   * @throws SednaWSException
   */
  public List<DMNDefinitionData> findAllDMNDefinitions(String rSessionId) throws SednaWSException;

  /**
   * Gibt alle IDs der DMN-Definitionen zurück, die im Cluster definiert sind.
   * 
   * @param sessionId
   * @return Liste von DMNDefinition-IDs, oder eine leere Liste
   * @throws SednaWSException
   */
  public List<String> findAllDMNDefinitionIds(String sessionId) throws SednaWSException;

  /**
   * Gibt zur angegebenen Name und Namespace jeweils die passende {@link DMNDefinitionData}. Falls nicht null werden,
   * dient ein Eintrag in {@link DMNDefinitionData#getNamespace() Namespace} somit als Filter.
   * 
   * @param sid
   *          Session-Id des aufrufenden Users
   * @param name
   *          Der Name der DMN-Regel, darf niemals null sein
   * @param namespace
   *          Der Namespace der DMN-Regel, kann null sein
   * @return
   * @throws SednaWSException
   */
  public DMNDefinitionData findDMNDefinitionByNameNamespace(String sid, String name, String namespace) throws SednaWSException;

  /**
   * Erstellt eine neue DMN-Definition
   * 
   * @param rSessionId
   * @param definintionData
   * @return
   * @throws SednaWSException
   */
  public DMNDefinitionData createDMNDefinition(final String rSessionId, final DMNDefinitionData definintionData) throws SednaWSException;

  /**
   * Liefert eine Liste aller {@link EventInformationData EventInformation-Objekte}, die für DMNDefinition relevant sind.
   * 
   * @return Alle relevanten {@link EventInformationData}.
   * @throws SednaWSException
   */
  public Set<EventInformationData> getDMNRelevantEventInformation(String rSessionId) throws SednaWSException;

  /**
   * Aktualisiert die angegebene DMN-Definition
   * 
   * @param rSessionId
   * @param definitionData
   * @return
   * @throws SednaWSException
   */
  public DMNDefinitionData updateDMNDefinition(final String rSessionId, final DMNDefinitionData definitionData) throws SednaWSException;

  /**
   * Validiert die angegebene Definition.
   * 
   * @param rSessionId
   * @param definitionData
   * @return True, wenn die Definition valide ist.
   * @throws SednaWSException
   */
  public boolean validateDMNDefinition(final String rSessionId, final DMNDefinitionData definitionData) throws SednaWSException;

  /**
   * Löscht die angegebene DMN-Definition.
   * 
   * @param rSessionId
   * @param definitionId
   * @return True, wenn die Definition gelöscht wurde.
   * @throws SednaWSException
   */
  public boolean deleteDMNDefinition(final String rSessionId, final String definitionId) throws SednaWSException;

  /**
   * Setzt den Besitzer für die angegebene DMN-Definition auf den neuen angegebenen Besitzer
   * 
   * @param rSessionId
   * @param rDefinitionId
   * @param newOwner
   * @return
   * @throws SednaWSException
   */
  public DMNDefinitionData changeDMNDefinitionOwner(final String rSessionId, final String rDefinitionId, final String newOwner) throws SednaWSException;

  /**
   * Führt eine DMN-Regel für ein existierendes Information-Object aus (falls die Systemvariable "dmn.queue.enable" auf
   * False gesetzt ist).<br>
   * Wird als Parameter ein Retention-Ticket übergeben, können add-on-Regeln ausgeführt werden (für die ein add-on
   * konfiguriert ist).<br>
   * Es wird true zurückgegeben, wenn die Regel ausgeführt wurde. bei einem Fehler wird falls "dmn.ignore.errors" auf
   * false gesetzt ist eine Exception geworfen.
   * 
   * @param sessionId
   * @param ruleId
   * @param referencedId
   * @return
   * @throws SednaWSException
   */
  public boolean executeDMN(final String sessionId, final String ruleId, final VersionedInformationObjectReferenceData referencedId) throws SednaWSException;
  
  /**
   * Liefert alle ausfindig zu machenden, durch ein neueres Doxis4-Release geseedeten DMN-Regel-Definitionen, deren Version größer ist, als die in der Storage-Komponente durch 
   * den entsprechenden {@link DMNService} hinzugefügte.<br>
   * 
   * @param clientId
   *          die Client-ID des clusterEnter-Nutzers
   * @param lastUpdate
   *          der Stichtag, an dem das Updaten des Caches erfolgen soll
   * @throws SednaWSException
   *           wird geworfen DMN ist evtl. nicht lizenziert, der aktuelle Studio setzende Nutzer verfügt evtl. nicht über Lese-Rechte auf den gesuchten {@link DMNService}
   * @return
   *          die Daten einer, in das Doxis4-cluster-enter-Studio zu seedenden DMN-Regel, die in ihrer aktuell gespeicherten Version durch ein neueres Doxis4-Release ausgeliefert wurde.
   *          Ansonsten {@code null}. Guckt also, ob ihr evtl. auf der CLIENT-Seite mit dieser Tatsache umgehen wollt. (z.B. Anzeige eines Info-Dialogs)
   */
  public LastDeletionDmnDefinitionData findNewerDMNDefinitions(String clientId, Date lastUpdate) throws SednaWSException;
}
