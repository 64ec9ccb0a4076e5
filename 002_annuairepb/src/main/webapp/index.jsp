<% response.sendRedirect("afficherAccueil.action"); %>
