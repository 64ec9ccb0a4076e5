<%-- accueil de l'application --%><% response.sendRedirect("consulterAccueilInit.action"); %>
