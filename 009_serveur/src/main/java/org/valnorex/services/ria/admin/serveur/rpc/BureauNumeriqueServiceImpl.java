/*
 * Lets a GWT RPC client read and update an establishment's storage space. Each call uses the
 * adapter to convert between the client-side EspaceTravailDto and the business layer's object, and
 * passes the work to BureauNumeriqueBusiness. Both collaborators are set through setters and must
 * be in place before either RPC method runs, or the call fails with a NullPointerException.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import org.valnorex.services.ria.admin.api.services.BureauNumeriqueService;
import org.valnorex.services.ria.admin.api.services.dto.EspaceTravailDto;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.BureauNumeriqueBusiness;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class BureauNumeriqueServiceImpl
        extends RemoteServiceServlet
        implements BureauNumeriqueService {

    /**
     * Converts objects between the RPC-side types and the business-layer types, in both
     * directions.
     */
    private Adapter adapter;

    /**
     * @param adapter l'{@link #adapter} à injecter
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    private static final long serialVersionUID = 8088009275878337839L;

    private BureauNumeriqueBusiness bureauNumeriqueBusiness;

    /**
     * @return l'{@link #bureauNumeriqueBusiness}
     */
    public BureauNumeriqueBusiness getBureauNumeriqueBusiness() {
        return bureauNumeriqueBusiness;
    }

    /**
     * @param bureauNumeriqueBusiness l'{@link #bureauNumeriqueBusiness} à injecter
     */
    public void setBureauNumeriqueBusiness(BureauNumeriqueBusiness bureauNumeriqueBusiness) {
        this.bureauNumeriqueBusiness = bureauNumeriqueBusiness;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public EspaceTravailDto getEspaceStockage(String etablissementId)
            throws Exception {

        // The establishment id stays a string and goes to the business layer without parsing;
        // whatever comes back is mapped into the client-side EspaceTravailDto.
        return adapter.map(
                bureauNumeriqueBusiness.getEspaceStockageDto(etablissementId),
                EspaceTravailDto.class);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public void majEspaceStockage(EspaceTravailDto espaceStockageDto)
            throws Exception {

        // The type is written in full because the socle DTO has the same simple name as the
        // imported client-side EspaceTravailDto; the incoming object is converted before the
        // business layer sees it.
        bureauNumeriqueBusiness.majEspaceStockageDto(adapter.map(
                espaceStockageDto,
                org.valnorex.socle.api.admin.dto.EspaceTravailDto.class));

    }

}
