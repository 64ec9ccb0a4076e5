<% response.sendRedirect("afficherFormulaireIncidentInit.action"); %>
