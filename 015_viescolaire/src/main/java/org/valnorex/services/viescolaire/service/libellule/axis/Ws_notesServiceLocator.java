/*
 * Builds client stubs for the notes web service and resolves its endpoint address at runtime. The
 * address lives in one mutable field: initialisationService fills it from a resource looked up by
 * a configuration code, and setEndpointAddress can overwrite it. Every stub factory reads that
 * field at call time, so an address must be supplied by one of these before any port is requested.
 * The remaining methods answer the Axis Service lookups by port name or interface, recognising
 * only the single port Ws_notesPort in namespace urn:Ws_notes.
 */
package org.valnorex.services.viescolaire.service.libellule.axis;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.EngineConfiguration;
import org.valnorex.socle.api.admin.business.RessourceBusiness;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;

public class Ws_notesServiceLocator extends org.apache.axis.client.Service implements Ws_notesService {

  private static final Logger LOGGER =
      Logger.getLogger(Ws_notesServiceLocator.class);

  private static final long serialVersionUID = -7047838483933700118L;

  public Ws_notesServiceLocator() {
  }

  /**
   * Both collaborators are injected through the setters below and used only by
   * initialisationService; if either is unset there, the resulting NullPointerException is not
   * caught.
   */
  private RessourceBusiness ressourceBusiness;
  private ConfigAppli configAppli;
  /**
   * Endpoint shared by every stub factory; it stays null until initialisationService or
   * setEndpointAddress assigns it.
   */
  private String Ws_notesPort_address;


  public void initialisationService(){
    //-- Récupération de l'url de Libellule
    RessourceDto libelluleRessourceDto = null;
    try {
      LOGGER.info("R\ufffdcup\ufffdration de l'url de Libellule");
      // Lookup failures are only logged, leaving the DTO null so the next block reports the
      // missing URL instead of propagating the error.
      libelluleRessourceDto = ressourceBusiness.getRessourceDtoParCodeRessource(configAppli.getProprieteStr("CODE_RESSOURCE_LIBELLULE"));
    } catch (ServiceTechniqueException e) {
      e.printStackTrace();
      LOGGER.error(e.getMessage());
    } catch (ServiceFonctionnelleException e) {
      e.printStackTrace();
      LOGGER.error(e.getMessage());
    }

    //-- récupération de l'url du webservice
    try{
      // A null DTO surfaces here as the caught NullPointerException, and the address then keeps
      // whatever value it had before the call.
      Ws_notesPort_address = libelluleRessourceDto.getUrlStr();
      LOGGER.info("L'url de Libellule est : " + Ws_notesPort_address);
    } catch(NullPointerException e){
      LOGGER.error("L'url du web service Libellule est introuvable avec le code ressource : "+configAppli.getProprieteStr("CODE_RESSOURCE_LIBELLULE"));
    }
  }


    public Ws_notesServiceLocator(EngineConfiguration config) {
        super(config);
    }

    public Ws_notesServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    public String getWs_notesPortAddress() {
        return Ws_notesPort_address;
    }

    // The WSDD service name defaults to the port name.
    private String Ws_notesPortWSDDServiceName = "Ws_notesPort";

    /**
     * Port name set on each stub these factories create; changing it through the setter affects
     * only stubs built afterwards.
     */
    public String getWs_notesPortWSDDServiceName() {
        return Ws_notesPortWSDDServiceName;
    }

    public void setWs_notesPortWSDDServiceName(String name) {
        Ws_notesPortWSDDServiceName = name;
    }

    /**
     * Reads the address at each call, so a later setEndpointAddress changes the target of
     * subsequent stubs only.
     */
    public Ws_notesPortType getWs_notesPort() throws ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(Ws_notesPort_address);
        }
        catch (java.net.MalformedURLException e) {
            // A malformed address is reported as a ServiceException wrapping the
            // MalformedURLException.
            throw new ServiceException(e);
        }
        return getWs_notesPort(endpoint);
    }

    public Ws_notesPortType getWs_notesPort(java.net.URL portAddress) throws ServiceException {
      try {
            Ws_notesBindingStub _stub = new Ws_notesBindingStub(portAddress, this);
            _stub.setPortName(getWs_notesPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // A failure to build the stub yields null rather than an exception, so callers must
            // test the result before use.
            return null;
        }
    }

    public void setWs_notesPortEndpointAddress(String address) {
        Ws_notesPort_address = address;
    }


    /**
     * Accepts Ws_notesPortType or any subinterface of it; any failure while building the stub,
     * including a malformed address, is wrapped in a ServiceException.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            if (Ws_notesPortType.class.isAssignableFrom(serviceEndpointInterface)) {
                Ws_notesBindingStub _stub = new Ws_notesBindingStub(new java.net.URL(Ws_notesPort_address), this);
                _stub.setPortName(getWs_notesPortWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        // Reached when the requested interface is not assignable to Ws_notesPortType.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * A null name falls back to matching by interface; the local part Ws_notesPort uses the
     * default factory whatever interface was asked; any other name builds a stub by interface and
     * then relabels it with the full requested QName.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        if ("Ws_notesPort".equals(inputPortName)) {
            return getWs_notesPort();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:Ws_notes", "Ws_notesService");
    }

    private java.util.HashSet ports = null;

    /**
     * The set is built on the first call and holds the single port QName.
     */
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("urn:Ws_notes", "Ws_notesPort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {

// Matches the exact, case-sensitive local name; no other port can be configured.
if ("Ws_notesPort".equals(portName)) {
            setWs_notesPortEndpointAddress(address);
        }
        else
{ // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws ServiceException {
        // Only the local part is compared, so a QName in any namespace with local name
        // Ws_notesPort is accepted; a null QName throws a NullPointerException here.
        setEndpointAddress(portName.getLocalPart(), address);
    }

  /**
   * Must be called, along with setConfigAppli, before initialisationService.
   */
  public void setRessourceBusiness(RessourceBusiness ressourceBusiness) {
    this.ressourceBusiness = ressourceBusiness;
  }

  public void setConfigAppli(ConfigAppli configAppli) {
    this.configAppli = configAppli;
  }

  public RessourceBusiness getRessourceBusiness() {
    return ressourceBusiness;
  }

  public ConfigAppli getConfigAppli() {
    return configAppli;
  }
}
